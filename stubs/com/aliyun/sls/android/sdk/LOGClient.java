/*
 * Stand-in for the Aliyun log service (SLS) Android SDK, which is not served here: only the
 * members this project calls. asyncPostLog posts the log group as JSON to
 * http://{project}.{endpoint host}/logstores/{logStore}/shards/lb on a background thread
 * (okhttp 3) and reports success, or a LogException with the service's error code, message and
 * request id (a network failure has code "ClientException").
 */
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LOGClient {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json");
    private final HttpUrl endpoint;
    private final OkHttpClient client;

    /**
     * context and credentialProvider are not used, so posts carry no signature, unlike the SDK,
     * which signs each request with the key pair.
     */
    public LOGClient(Context context, String endpoint, PlainTextAKSKCredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
        this.endpoint = HttpUrl.get(endpoint);
        this.client = new OkHttpClient.Builder()
                .connectTimeout(configuration.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(configuration.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public void asyncPostLog(final PostLogRequest request,
                             final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        HttpUrl url = endpoint.newBuilder().host(request.project + "." + endpoint.host())
                .encodedPath("/logstores/" + request.logStoreName + "/shards/lb").build();
        Request post = new Request.Builder().url(url)
                .header("x-log-apiversion", "0.6.0")
                .post(RequestBody.create(JSON_TYPE, request.logGroup.toJsonString()))
                .build();
        client.newCall(post).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (SLSLog.enabled) {
                    android.util.Log.w("SLSLog", "post failed", e);
                }
                callback.onFailure(request, new LogException("ClientException", e.getMessage(), ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String requestId = response.header("x-log-requestid", "");
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(request, new PostLogResult());
                    return;
                }
                JSONObject error = null;
                try {
                    error = JSON.parseObject(body);
                } catch (Exception ignored) {
                }
                callback.onFailure(request, new LogException(
                        error != null && error.containsKey("errorCode") ? error.getString("errorCode") : String.valueOf(response.code()),
                        error != null && error.containsKey("errorMessage") ? error.getString("errorMessage") : body, requestId));
            }
        });
    }
}
