/*
 * Stand-in for the Aliyun log service (SLS) Android SDK, which is not served here: only the
 * members this project calls.
 */
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogException exception);
}
