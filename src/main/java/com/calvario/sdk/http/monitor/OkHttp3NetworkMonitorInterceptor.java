package com.calvario.sdk.http.monitor;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs exactly once per call from finally, on success and on IOException alike.
 */
public class OkHttp3NetworkMonitorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //总耗时
        long requestTime = System.currentTimeMillis();
        //请求信息
        String urlPath = request.url().host() + request.url().encodedPath();
        //默认未知错误
        int code = DefaultNetworkMonitor.NETWORK_CODE_UNKNOWN_ERROR;
        //请求大小
        int requestSize = 0;
        //响应大小
        int responseSize = 0;

        try {
            //url/域名算
            requestSize += request.url().toString().length();
            //头算上
            requestSize += DefaultNetworkMonitor.getMultiHeaderSize(request.headers().toMultimap());
            //body
            requestSize = request.body() != null ? (int) (requestSize + request.body().contentLength()) : requestSize;

            Response response = chain.proceed(request);
            // Once a response arrives, the code is the HTTP status even for 4xx or 5xx.
            code = response.code();

            //计算响应大小
            //header算
            responseSize = DefaultNetworkMonitor.getMultiHeaderSize(response.headers().toMultimap());

            ResponseBody responseBody = response.body();
            //流算入
            responseSize = responseBody != null ? (int) (responseSize + responseBody.contentLength()) : responseSize;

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
            } else if (e instanceof SSLException) {
                //证书验证不合法 或者证书连不上
                code = DefaultNetworkMonitor.NETWORK_CODE_SSL_ERROR;
            } else {
                code = DefaultNetworkMonitor.NETWORK_CODE_UNKNOWN_ERROR;
            }
            // Rethrown so callers still see the failure; finally logs the mapped code first.
            throw e;
        } finally {
            //整体结束
            DefaultNetworkMonitor.getInstance().log(urlPath, code, (int) (System.currentTimeMillis() - requestTime), requestSize, responseSize);
        }

    }
}
