package com.calvario.teach.weex.adapter;

import com.calvario.sdk.http.weex.ResponseListener;
import com.calvario.sdk.http.weex.WeexOkHttpClient;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Weex's network adapter over WeexOkHttpClient (which signs the requests).
 */
public class HDDefaultWXHttpAdapter implements IWXHttpAdapter {
    /**
     * The client keeps the first progress listener it is given, so one listener serves every
     * request and reports to the request whose body is being read on that thread.
     */
    private static final ThreadLocal<OnHttpListener> reading = new ThreadLocal<>();
    private static final ResponseListener progress = new ResponseListener() {
        @Override
        public void onResponse(long bytesRead, long contentLength, boolean done) {
            OnHttpListener listener = reading.get();
            if (listener != null) {
                // Counts above Integer.MAX_VALUE wrap when cast to int.
                listener.onHttpResponseProgress((int) bytesRead);
            }
        }
    };

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        listener.onHttpStart();
        Request okRequest;
        try {
            Request.Builder builder = new Request.Builder().url(request.url);
            String contentType = null;
            for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                // header() replaces any earlier value of the same name. Content-Type is matched in
                // any case, and the last one wins.
                builder.header(header.getKey(), header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
            // A body with no Content-Type is sent as form data.
            RequestBody body = request.body == null ? null : RequestBody.create(
                    MediaType.parse(contentType == null ? "application/x-www-form-urlencoded" : contentType), request.body);
            // A null method means GET.
            okRequest = builder.method(request.method == null ? "GET" : request.method.toUpperCase(), body).build();
        } catch (IllegalArgumentException e) {
            listener.onHttpFinish(failure(e.getMessage()));
            return;
        }
        WeexOkHttpClient.getWeexInstance(progress).newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onHttpFinish(failure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response okResponse) throws IOException {
                WXResponse response = new WXResponse();
                response.statusCode = String.valueOf(okResponse.code());
                // Set only while the body is read on this dispatcher thread, and removed after so
                // a reused thread never reports to a stale listener.
                reading.set(listener);
                try {
                    response.originalData = okResponse.body().bytes();
                } finally {
                    reading.remove();
                }
                // Replies outside 2xx keep their body and carry the status code as errorCode, e.g.
                // "404".
                if (!okResponse.isSuccessful()) {
                    response.errorCode = response.statusCode;
                    response.errorMsg = okResponse.message();
                }
                listener.onHttpFinish(response);
            }
        });
    }

    private static WXResponse failure(String message) {
        WXResponse response = new WXResponse();
        // -1 marks a failure that has no HTTP reply.
        response.statusCode = "-1";
        response.errorCode = "-1";
        response.errorMsg = message;
        return response;
    }
}
