package com.calvario.teach.manager.version;

/**
 * Callbacks for the different ways the update dialog can be closed.
 */
public interface OnUpdateDialogDismissListener {
    void onCommonUpdateClick();

    void onForceUpdateClick();

    void onUpdateClick();

    void onUpdateCancelClick();

    void onUpdateDisable();
}
