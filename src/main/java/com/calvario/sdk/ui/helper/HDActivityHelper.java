package com.calvario.sdk.ui.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.env.IHDApplication;
import com.calvario.sdk.ui.activity.HDBaseActivity;
import com.calvario.sdk.ui.dialog.HDAlertDialog;
import com.calvario.sdk.ui.dialog.LoadingDialog;

/**
 * The dialogs, toasts and loading views of one HDBaseActivity, and its place on the host's
 * activity stack. Calls may come from any thread; the views are handled on the UI thread.
 */
public class HDActivityHelper {
    private final HDBaseActivity activity;
    private HDAlertDialog hdAlertDialog;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    private LoadingDialog loadingDialog;
    private Toast toast;

    /**
     * The activity is pushed on the host's stack at creation, and finish removes it. With no
     * IHDApplication, neither happens.
     */
    public HDActivityHelper(HDBaseActivity activity) {
        this.activity = activity;
        IHDApplication application = HDBaseConfig.getInstance().getHDApplication();
        if (application != null) {
            application.pushActivity(activity);
        }
    }

    public void finish() {
        IHDApplication application = HDBaseConfig.getInstance().getHDApplication();
        if (application != null) {
            application.removeActivity(activity);
        }
    }

    public void alert(String title, String message, String positiveText, String negativeText,
                      View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean cancelable) {
        // Back-button cancel and touch-outside cancel both follow the one flag.
        alert(title, message, positiveText, negativeText, positiveListener, negativeListener, cancelable, cancelable);
    }

    public void alert(String title, String message, String positiveText, String negativeText,
                      View.OnClickListener positiveListener, View.OnClickListener negativeListener,
                      boolean cancelable, boolean touchOutsideCanceled) {
        // Buttons always dismiss the dialog in this form.
        showHDAlert(title, message, positiveText, negativeText, positiveListener, negativeListener,
                true, cancelable, touchOutsideCanceled);
    }

    /**
     * clickDismiss false leaves the dialog open after a button; its listener closes it.
     */
    public void customAlert(String title, String message, String positiveText, View.OnClickListener positiveListener,
                            String negativeText, View.OnClickListener negativeListener, boolean clickDismiss, boolean cancelable) {
        showHDAlert(title, message, positiveText, negativeText, positiveListener, negativeListener,
                clickDismiss, cancelable, cancelable);
    }

    private void showHDAlert(final String title, final String message, final String positiveText, final String negativeText,
                             final View.OnClickListener positiveListener, final View.OnClickListener negativeListener,
                             final boolean clickDismiss, final boolean cancelable, final boolean touchOutsideCanceled) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread, so dismiss closes the old alert at once, before the
                // field is replaced. Only one HDAlertDialog is tracked at a time.
                dismissHDAlertDialog();
                hdAlertDialog = new HDAlertDialog(activity, title, message, positiveText, negativeText,
                        positiveListener, negativeListener, clickDismiss);
                hdAlertDialog.setCancelable(cancelable);
                hdAlertDialog.setCanceledOnTouchOutside(touchOutsideCanceled);
                hdAlertDialog.show();
            }
        });
    }

    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                      String negativeText, DialogInterface.OnClickListener negativeListener) {
        // This form is cancelable by default.
        alert(title, message, positiveText, positiveListener, negativeText, negativeListener, true);
    }

    public void alert(final String title, final String message, final String positiveText,
                      final DialogInterface.OnClickListener positiveListener, final String negativeText,
                      final DialogInterface.OnClickListener negativeListener, final boolean cancelable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissAlertDialog();
                alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(positiveText, positiveListener)
                        .setNegativeButton(negativeText, negativeListener)
                        .setCancelable(cancelable).create();
                // Touch-outside cancel follows cancelable too.
                alertDialog.setCanceledOnTouchOutside(cancelable);
                alertDialog.show();
            }
        });
    }

    public void dismissAlertDialog() {
        dismiss(alertDialog);
    }

    public void dismissHDAlertDialog() {
        dismiss(hdAlertDialog);
    }

    public boolean isAlertShowing() {
        // Either kind of alert showing counts.
        return (alertDialog != null && alertDialog.isShowing()) || (hdAlertDialog != null && hdAlertDialog.isShowing());
    }

    public void toast(final String message, final int duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous toast is cancelled so new messages don't queue up behind it.
                dismissAllToast();
                toast = Toast.makeText(activity, message, duration);
                toast.show();
            }
        });
    }

    public void dismissAllToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void showProgressDialog(String message) {
        // This form is cancelable and has no cancel listener.
        showProgressDialog(message, true, null);
    }

    /**
     * A progress dialog already showing only takes the new message.
     */
    public void showProgressDialog(final String message, final boolean cancelable,
                                   final DialogInterface.OnCancelListener cancelListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new ProgressDialog(activity);
                    // Touch outside never cancels the progress dialog, whatever cancelable says.
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.setMessage(message);
                progressDialog.setCancelable(cancelable);
                // The listener is replaced on every call, and null removes the previous one.
                progressDialog.setOnCancelListener(cancelListener);
                progressDialog.show();
            }
        });
    }

    public void dismissProgressDialog() {
        dismiss(progressDialog);
    }

    public void showLoading(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old loading dialog is closed first, so only the newest is tracked.
                hideLoading();
                loadingDialog = new LoadingDialog(activity, message);
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        dismiss(loadingDialog);
    }

    public boolean isShowLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Off the UI thread, the close is posted and happens later. It acts on the dialog passed in,
     * not on one shown since into the same field.
     */
    private void dismiss(final Dialog dialog) {
        if (dialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Because of this check, dismissing the same dialog twice does nothing the
                    // second time.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
