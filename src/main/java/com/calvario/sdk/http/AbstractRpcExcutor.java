package com.calvario.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.http.http.exception.RpcException;
import com.calvario.sdk.http.model.ErrorBodyResult;
import com.calvario.sdk.ui.HDActivityResponsable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.androidannotations.api.BackgroundExecutor;
import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base class for one request: subclasses build the retrofit Call in excute, and this class shows
 * and hides progress, maps failures to codes and messages, and hands results to an ApiListener on
 * the UI thread.
 */
public abstract class AbstractRpcExcutor<Result> implements Runnable,Callback<Result> {

    private static final String TAG = AbstractRpcExcutor.class.getSimpleName();
    /**
     * Bound to the main looper so posted callbacks run on the UI thread even when mActivity is
     * null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    protected ApiListener apiListener;


    private String progressText = null;
    private boolean showProgressDialog = true;
    private boolean showNetworkErrorView = false;
    private int marginTop = 0;
    private int marginBottom = 0;
    private int marginLeft = 0;
    private int marginRight = 0;
    private Activity mActivity;
    /**
     * The args of the latest async start, handed back with its result.
     */
    private Object[] args = new Object[0];

    /**
     * top is stored as marginTop.
     */
    public AbstractRpcExcutor(Activity activity, int top) {
        init(activity, top);
    }

    public AbstractRpcExcutor(Activity activity, View header) {
        // A header not measured yet gives 0; reading it again without a measure pass returns the
        // same value, so marginTop can end up 0.
        int headerH = header.getMeasuredHeight();
        if (headerH <= 0) {
            headerH = header.getMeasuredHeight();
        }
        init(activity, headerH);
    }

    /**
     * A null context leaves no activity and no progress or toast host, so callbacks still go to
     * the listener but no dialog or toast appears.
     */
    public AbstractRpcExcutor(Context context) {
        if(context==null){
            return;
        }
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        if (context instanceof HDActivityResponsable) {
            activityResponsable = (HDActivityResponsable) context;
        }
    }

    void init(Activity activity, int top) {
        this.mActivity = activity;
        this.marginTop = top;
        if (activity instanceof HDActivityResponsable) {
            activityResponsable = (HDActivityResponsable) activity;
        }
    }

    private FrameLayout rootView;
    private ScrollView scrollView;
    private HDActivityResponsable activityResponsable;

    public void start(Object... args) {
        this.start(null, args);
    }

    /**
     * The listener is kept in a field, so starting again before a reply arrives sends both replies
     * to the newest listener.
     */
    public void start(ApiListener apiListener, Object... args) {
        this.apiListener = apiListener;
        excuteRpcTask(args);
    }

    public void startApi(ApiListener apiListener, Object... args) {
        this.apiListener = apiListener;
        excuteRpcTask(args);
    }

    /**
     * 执行Rpc任务
     */
    private void excuteRpcTask(final Object... args) {
        this.args = args;
        // Any exception from building or enqueueing the call closes the dialog and is reported as
        // code "0" with the exception text as the message.
        try {
            running = true;
            if (showProgressDialog) {
                if (null != activityResponsable)
                    activityResponsable.showProgressDialog(getProgressText());
            }
            Call<Result> call = excute(args);
            // Async: onResponse or onFailure is called later; a null call only closes the dialog
            // and logs, and no listener callback fires.
            if (call != null)
                call.enqueue(this);
            else {
                dismiss();
                Log.e(TAG, "call is null");
            }
        } catch (Exception e) {
            this.dismiss();
            try {
                this.onRpcException(String.valueOf(0), "" + e, "", args);
            } catch (Exception e1) {
                Log.e(TAG, String.valueOf(e1));
            }
        }
    }

    public void startSync(Object... args) {
        this.startApiSync(null, args);
    }

    /**
     * Runs excute and the blocking execute() on a background thread; results go back through
     * runOnUiThread.
     */
    public void startApiSync(ApiListener apiListener, final Object... args) {
        this.apiListener = apiListener;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                excuteRpcTaskSync(args);
            }
        });
    }

    private void excuteRpcTaskSync(final Object... args) {
        Result result = null;
        try {

            running = true;
            if (showProgressDialog) {
                if (null != activityResponsable)
                    activityResponsable.showProgressDialog(getProgressText());
            }
            Call<Result> call = excute(args);
            // A null call leaves result null, which is then reported as code 2003.
            if (call != null)
                result = call.execute().body();
        } catch (Throwable e) {
            this.dismiss();
            // Network-type exceptions become code 2, RpcException keeps its own code and messages,
            // and anything else becomes code 0.
            if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException || e instanceof UnknownHostException
                    || e instanceof ConnectException || e instanceof SocketException) {
                onFailureCallBack(2, "网络异常，请检测网络后重试!", "", args);
            } else if (e instanceof RpcException) {
                RpcException ex = (RpcException) e;
                onFailureCallBack(ex.getCode(), ex.getMsg(), ex.getExtraMsg(), args);
            } else {
                onFailureCallBack(0, "数据异常，请重试!", "", args);
            }
            return;
        }
        this.dismiss();
        running = false;
        if (result != null) {
            // onRpcFinish is called without going through a second post, as onSuccessCallBack
            // already runs on the UI thread.
            onSuccessCallBack(result, args);
        } else {
            onFailureCallBack(2003, "数据异常，请重试!", "", args);
        }
    }

    public abstract Call<Result> excute(Object... args);

    /**
     * Rpc请求完成时调用
     */
    public void onRpcFinish(final Result result, final Object... args) {
        Log.d("onRpcFinish", "rpc request finish.");
        // With no listener the result is only logged.
        if (apiListener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    apiListener.onRpcFinish(result, args);
                }
            });
        }
    }

    /**
     * Rpc 请求异常时调用
     */
    public void onRpcException(final String code, final String msg, final String subMsg, final Object... args) {

        // Empty or null messages are not logged, but the listener is still called.
        if (!TextUtils.isEmpty(msg)) {
            Log.w("ExtRpcAction", msg);
        }
        if (apiListener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    apiListener.onRpcException(code, msg, subMsg, args);
                }
            });
        }
    }

    public void onNetworkError(final int code, final String msg, final Object... args) {
    }

    /**
     * 代码异常时调用
     */
    public void onException(final Exception ex, final Object... args) {
        Log.e(TAG, "ExtRpcAction", ex);
    }

    @Override
    public void run() {
        // Called with no args, so excute gets an empty array.
        excuteRpcTask();
    }

    /**
     * 获取进度条对话框的Text
     */
    public String getProgressText() {
        return progressText;
    }

    /**
     * 设置进度条对话框的Text
     */
    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    /**
     * 是否显示进度条
     */
    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    /**
     * 是否显示进度条
     */
    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    /**
     * 是否显示网络错误视图
     */
    public boolean isShowNetworkErrorView() {
        return showNetworkErrorView;
    }

    /**
     * 设置是否显示网络错误视图
     */
    public void setShowNetworkErrorView(boolean showNetworkErrorView) {
        this.showNetworkErrorView = showNetworkErrorView;
    }

    public void runOnUiThread(Runnable runnable) {
        runOnUiThreadDelay(runnable, -1);
    }

    /**
     * A positive delay always uses the main-looper handler; otherwise the activity's runOnUiThread
     * runs the task at once if already on the UI thread, and the handler post is used only when
     * there is no activity.
     */
    public void runOnUiThreadDelay(Runnable runnable, long delay) {
        if (runnable == null) return;

        if (delay > 0) {
            handler.postDelayed(runnable, delay);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        } else {
            handler.post(runnable);
        }
    }

    private boolean running = false;

    /**
     * 关闭进度条对话框.
     */
    public void dismiss() {
        if (null != activityResponsable) {
            activityResponsable.dismissProgressDialog();
        }
        running = false;
    }

    @Override
    public void onResponse(Call<Result> call, Response<Result> response) {
        // The dialog is closed before any branch, so every reply ends the progress display.
        dismiss();
        // A 2xx reply with a null body is treated as data error 2003.
        if (response.isSuccessful()) {
            Result result = response.body();
            Log.d(TAG, response.toString());
            if (null != result) {
                onRpcFinish(result, args);
            } else {
                onRpcException(String.valueOf(2003), "数据异常，请重试!", "", args);
            }
        } else if (response.code() == 401 && HDHttpConfig.getInstance().getiResponseFilter() != null) {
            // Without a response filter a 401 is reported as any other failed status below.
            if (!HDHttpConfig.getInstance().getiResponseFilter().postFilter(mActivity, call, response)) {
                String msg = "系统异常";
                String error = "401";
                if (response.errorBody() != null) {
                    try {
                        String errBody = response.errorBody().string();
                        if (!TextUtils.isEmpty(errBody)) {
                            ErrorBodyResult errorBodyResult = JSONObject.parseObject(errBody, ErrorBodyResult.class);
                            if (errorBodyResult != null && errorBodyResult.error != null && !TextUtils.isEmpty(errorBodyResult.error.message)) {
                                msg = errorBodyResult.error.message;
                                // code is taken only when message is non-empty, and may be
                                // null.
                                error = errorBodyResult.error.code;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                onRpcException(error, msg, "", args);
            }
            // Returns whether or not the filter handled the 401, so no toast is shown for it.
            return;
        } else {
            if (response.errorBody() != null) {
                try {
                    String errBody = response.errorBody().string();
                    if (!TextUtils.isEmpty(errBody)) {
                        ErrorBodyResult errorBodyResult = JSONObject.parseObject(errBody, ErrorBodyResult.class);
                        if (errorBodyResult != null && errorBodyResult.error != null && !TextUtils.isEmpty(errorBodyResult.error.message)) {
                            String error;
                            // A missing error code is reported as "9".
                            if (TextUtils.isEmpty(errorBodyResult.error.code))
                                error = String.valueOf(9);
                            else
                                error = errorBodyResult.error.code;
                            onRpcException(error, errorBodyResult.error.message, "", args);
                            // The toast is shown unless a toast filter is set and returns true for
                            // this call, reply and code.
                            if (HDHttpConfig.getInstance().getiToastFilter() == null || !HDHttpConfig.getInstance().getiToastFilter().postFilter(call, response, error)) {
                                if (activityResponsable != null) {
                                    activityResponsable.toast(errorBodyResult.error.message, Toast
                                            .LENGTH_SHORT);
                                }
                            }
                            // Only a parsed error with a message returns here; unreadable, empty
                            // or message-less bodies fall through to the generic network error
                            // code 2.
                            return;
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            onRpcException(String.valueOf(2), "网络异常，请检测网络后重试!", "", args);
            if (HDHttpConfig.getInstance().getiToastFilter() == null || !HDHttpConfig.getInstance().getiToastFilter().postFilter(call, response, String.valueOf(2))) {
                if (activityResponsable != null) {
                    activityResponsable.toast("网络异常，请检测网络后重试!", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Result> call, Throwable t) {
        dismiss();
        // A null throwable is reported as code 0 with a system-error message.
        if (t == null) {
            onRpcException(String.valueOf(0), "系统错误，请重试!", "", args);
            if (activityResponsable != null)
                activityResponsable.toast("系统错误，请重试!", Toast.LENGTH_SHORT);
            return;
        }
        if (t instanceof ConnectTimeoutException || t instanceof SocketTimeoutException || t instanceof UnknownHostException
                || t instanceof ConnectException || t instanceof SocketException) {
            onRpcException(String.valueOf(2), "网络异常，请检测网络后重试!", "", args);
            if (activityResponsable != null)
                activityResponsable.toast("网络异常，请检测网络后重试!", Toast.LENGTH_SHORT);
        } else if (t instanceof RpcException) {
            RpcException ex = (RpcException) t;
            onRpcException(String.valueOf(ex.getCode()), ex.getMsg(), ex.getExtraMsg(), args);
        } else {
            onRpcException(String.valueOf(0), "数据异常，请重试!", "", args);
            if (activityResponsable != null)
                activityResponsable.toast("数据异常，请重试!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Posts the error to the UI thread and drops any exception thrown by the listener.
     */
    private void onFailureCallBack(final int code, final String msg, final String subMsg, final Object... objects) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onRpcException(String.valueOf(code), msg, subMsg, objects);
                } catch (Exception e) {
                }
            }
        });
    }

    private void onSuccessCallBack(final Result result, final Object... objects) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onRpcFinish(result, objects);
                } catch (Exception e) {
                }
            }
        });
    }
}
