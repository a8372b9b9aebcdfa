package com.calvario.sdk.util.keyborad;

public interface IKeyboardVisibleListener {
    /**
     * Called only on a change, never twice running with the same value.
     */
    void onVisibilityChanged(boolean visible);
}
