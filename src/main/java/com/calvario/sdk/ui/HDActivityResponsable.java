package com.calvario.sdk.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Defines an Activities standard operation.
 *
 */
public interface HDActivityResponsable {

    /**
     * duration takes the Toast length constants, as the short overload in HDBaseActivity passes
     * Toast.LENGTH_SHORT.
     */
    void toast(String message, int duration);

    void alert(String title, String message, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean cancelable, boolean touchOutsideCanceled);

    void alert(String title, String message, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean cancelable);

    void alert(String title, String message, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener);

    /**
     * These overloads take DialogInterface listeners placed after each button text, unlike the
     * View listener variants above.
     */
    void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable);

    void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener);

    void customAlert(String title, String message, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener, boolean cancelable);

    /**
     * Has no positive button text; HDBaseActivity passes null as the first argument to the helper.
     */
    void customAlert(String title, String message, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener, boolean cancelable);

    void dismissAlertDialog();

    void showProgressDialog(String message);

    void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    /**
     * Separate from dismissAlertDialog; HDBaseActivity closes only this one in onDestroy.
     */
    void dismissHDAlertDialog();

    void dismissProgressDialog();

    boolean isAlertShowing();
}
