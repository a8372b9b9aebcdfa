package com.calvario.sdk.hybridengine.modal;

/**
 * Process-wide holder for the host's toast and dialog listeners. Both stay null until set.
 */
public class ModalManager {

    private ModalManager() {

    }

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ModalManager instance;

    public static ModalManager getInstance() {
        if (instance == null) {
            synchronized (ModalManager.class) {
                if (instance == null) {
                    instance = new ModalManager();
                }
            }
        }
        return instance;
    }

    private ModalListener modalListener;

    /**
     * Returns null until setModalListener is called.
     */
    public ModalListener getModalListener() {
        return modalListener;
    }

    public void setModalListener(ModalListener modalListener) {
        this.modalListener = modalListener;
    }



    private HDDialogListener dialogListener;

    /**
     * Returns null until setDialogListener is called.
     */
    public HDDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(HDDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

}
