package com.calvario.sdk.hybridengine.modal;

import android.app.Activity;
import android.view.View;

public interface HDDialogListener {
    /**
     * Host-supplied dialog. The confirm and cancel listeners are passed through for the host to
     * attach to its buttons.
     */
    void alert(Activity activity, String title, String message, String confirmMsg, String cancelMsg, View.OnClickListener confirm, View.OnClickListener cancel);

}
