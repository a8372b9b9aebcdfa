package com.calvario.sdk.ui.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvario.sdk.ui.HDActivityResponsable;
import com.calvario.sdk.ui.helper.HDActivityHelper;
import com.calvario.sdk.ui.helper.HDEventManager;
import com.calvario.sdk.ui.popup.HDSoftKeyboardPopup;
import com.calvario.sdk.util.keyborad.DensityUtil;
import com.calvario.sdk.util.keyborad.IKeyboardVisibleListener;
import com.calvario.sdk.util.keyborad.KeyboardUtils;
import com.calvario.sdk.util.statusbar.StatusBarUtil;

/**
 * Base activity that delegates dialogs, toasts and loading indicators to {@link HDActivityHelper}.
 *
 */
public abstract class HDBaseActivity extends AppCompatActivity implements HDActivityResponsable {

    static final String TAG = HDBaseActivity.class.getSimpleName();

    private int hdEventId;

    // 当前页面编码
    protected String page;

    // 按返回键后是否继承向上父亲回调
    protected boolean needBackPress;


    private HDActivityHelper mActivityHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before any dialog, toast or loading call, because every delegate
        // dereferences it without a null check.
        mActivityHelper = new HDActivityHelper(this);
        StatusBarUtil.setStatusBarLightMode(getWindow());
        initHDEventId();
        // Must come after super.onCreate; onResume relies on keyboardUtils being non-null.
        keyboardUtils = new KeyboardUtils();
    }

    KeyboardUtils keyboardUtils;
    private HDSoftKeyboardPopup softKeyboardPopup;
    private String[] tagList;

    @Override
    protected void onResume() {
        super.onResume();
        // A popup left open while the keyboard went away is closed when the page returns.
        if (!keyboardUtils.isKeyboardVisible(this)) {
            dismissTag();
        }
    }

    @Override
    public void finish() {
        // Null only if finish runs before onCreate has created the helper.
        if (mActivityHelper != null)
            mActivityHelper.finish();
        super.finish();
    }

    public void alert(String title, String message, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // This overload always makes the alert cancelable.
        mActivityHelper.alert(title, message, positiveText, negativeText, positiveListener, negativeListener, true);
    }

    public void alert(String title, String message, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean cancelable) {
        mActivityHelper.alert(title, message, positiveText, negativeText, positiveListener, negativeListener, cancelable);
    }

    public void alert(String title, String message, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean cancelable, boolean touchOutsideCanceled) {
        mActivityHelper.alert(title, message, positiveText, negativeText, positiveListener, negativeListener, cancelable, touchOutsideCanceled);
    }

    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        mActivityHelper.alert(title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        mActivityHelper.alert(title, message, positiveText, positiveListener, negativeText, negativeListener, cancelable);
    }


    @Override
    public void customAlert(String title, String message, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener, boolean cancelable) {
        // The helper's false argument is fixed for both customAlert overloads.
        mActivityHelper.customAlert(title, message, positiveText, positiveListener, negativeText, negativeListener, false, cancelable);
    }

    @Override
    public void customAlert(String title, String message, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener, boolean cancelable) {
        mActivityHelper.customAlert(title, message, null, positiveListener, negativeText, negativeListener, false, cancelable);
    }

    public void toast(String message, int duration) {
        mActivityHelper.toast(message, duration);
    }

    public void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public void showProgressDialog(String message) {
        mActivityHelper.showProgressDialog(message);
    }

    public void showProgressDialog(String message, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        mActivityHelper.showProgressDialog(message, cancelable, cancelListener);
    }


    public void dismissHDAlertDialog() {
        mActivityHelper.dismissHDAlertDialog();
    }

    public void dismissProgressDialog() {
        mActivityHelper.dismissProgressDialog();
    }

    public void dismissAlertDialog() {
        mActivityHelper.dismissAlertDialog();
    }

    @Override
    protected void onDestroy() {
        // Dialogs, the tag popup and the loading view are closed before super.onDestroy so none
        // outlives the window.
        dismissProgressDialog();
        dismissTag();
        hideLoading();
        dismissHDAlertDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Toasts are cleared whenever the page leaves the foreground.
        mActivityHelper.dismissAllToast();
        super.onPause();
    }

    @Override
    public boolean isAlertShowing() {
        return mActivityHelper.isAlertShowing();
    }


    /**
     * Call once after onCreate; each call registers another listener. The popup shows only when
     * tagList is non-empty, and nothing here assigns tagList.
     */
    public void initKeyboard() {
        keyboardUtils.registerKeyboardVisibleListener(this, new IKeyboardVisibleListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    final Rect r = new Rect();
                    final View view = KeyboardUtils.getActivityRoot(HDBaseActivity.this);
                    // 50 dp is the threshold for counting the hidden screen area as a keyboard; on
                    // a 3x density screen that is 150 px.
                    int keyboardMinHeight = DensityUtil.dip2px(HDBaseActivity.this, 50);

                    view.getWindowVisibleDisplayFrame(r);
                    // Screen height minus the visible frame height; e.g. 2000 - 1200 = 800 px is
                    // treated as keyboard height.
                    int inputHeight = getScreenHeight() - r.height();
                    if (inputHeight > keyboardMinHeight && tagList != null && tagList.length > 0) {
                        // The popup is built once from the tagList of that moment and reused.
                        if (softKeyboardPopup == null) {
                            softKeyboardPopup = new HDSoftKeyboardPopup(HDBaseActivity.this, tagList);
                        }
                        softKeyboardPopup.show(getScreenWidth() / 2, inputHeight);

                        // The listener is set again on every show; only the latest one stays.
                        softKeyboardPopup.setOnItemClickListener(new HDSoftKeyboardPopup.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Shows the tapped tag as a short toast.
                                toast(tagList[position]);
                            }
                        });
                    }
                } else {
                    if (softKeyboardPopup != null && softKeyboardPopup.isShowing())
                        softKeyboardPopup.dismiss();
                }

            }

            private int getScreenHeight() {
                return ((WindowManager) getSystemService(WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight();
            }

            private int getScreenWidth() {
                return ((WindowManager) getSystemService(WINDOW_SERVICE))
                        .getDefaultDisplay().getWidth();
            }
        });
    }

    public void dismissTag() {
        // Safe to call before any popup exists.
        if (softKeyboardPopup != null)
            softKeyboardPopup.dismiss();
    }


    public boolean isShowLoading() {
        return mActivityHelper.isShowLoading();
    }

    public void showLoading(String message) {
        mActivityHelper.showLoading(message);
    }

    public void hideLoading() {
        mActivityHelper.hideLoading();
    }

    private void initHDEventId() {
        try {
            // If the event manager throws, hdEventId stays 0 and the error is only logged.
            hdEventId = HDEventManager.getInstance().getEventId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getEventId() {
        // Always returns a number as text, "0" when initHDEventId failed.
        return String.valueOf(hdEventId);
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public boolean isNeedBackPress() {
        return needBackPress;
    }

    public void setNeedBackPress(boolean needBackPress) {
        this.needBackPress = needBackPress;
    }
}
