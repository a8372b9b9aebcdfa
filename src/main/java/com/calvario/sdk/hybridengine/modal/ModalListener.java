package com.calvario.sdk.hybridengine.modal;

import android.app.Activity;

public interface ModalListener {
    /**
     * Host-supplied toast display for the given activity.
     */
    void toast(Activity activity, String message);


}
