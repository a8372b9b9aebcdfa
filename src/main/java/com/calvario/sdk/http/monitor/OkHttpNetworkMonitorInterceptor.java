package com.calvario.sdk.http.monitor;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class OkHttpNetworkMonitorInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        //总耗时
        long requestTime = System.currentTimeMillis();
        //请求信息
        String urlPath = request.url().getHost() + request.url().getPath();
        //默认未知错误
        int code = DefaultNetworkMonitor.NETWORK_CODE_UNKNOWN_ERROR;
        //请求大小
        int requestSize = 0;
        //响应大小
        int responseSize = 0;

        try {
            //url/域名算
            requestSize += request.urlString().length();
            //头算上
            Headers requestHeaders = request.headers();
            requestSize += DefaultNetworkMonitor.getMultiHeaderSize(requestHeaders.toMultimap());
            //body
            requestSize = request.body() != null ? (int) (requestSize + request.body().contentLength()) : requestSize;

            Response response = chain.proceed(request);
            code = response.code();

            //计算响应大小
            //header算
            Headers responseHeaders = response.headers();
            responseSize += DefaultNetworkMonitor.getMultiHeaderSize(responseHeaders.toMultimap());

            // Assumes the body is non-null; -1 for unknown length is added as is.
            long contentLength = response.body().contentLength();
            //流算入
            responseSize += contentLength;

            return response;
        } catch (IOException e) {
            //判断异常
            if (e instanceof SocketTimeoutException) {
                code = DefaultNetworkMonitor.NETWORK_CODE_TIMEOUT_ERROR;
            } else if (e instanceof ConnectException) {
                code = DefaultNetworkMonitor.NETWORK_CODE_CONNECT_ERROR;
            } else if (e instanceof UnknownHostException) {
                // 未知域名
                code = DefaultNetworkMonitor.NETWORK_CODE_UNKNOWN_HOST_ERROR;
            } else {
                // SSL failures land here as the unknown error code.
                code = DefaultNetworkMonitor.NETWORK_CODE_UNKNOWN_ERROR;
            }
            throw e;
        } finally {
            //整体结束
            DefaultNetworkMonitor.getInstance().log(urlPath, code, (int) (System.currentTimeMillis() - requestTime), requestSize, responseSize);
        }

    }
}
