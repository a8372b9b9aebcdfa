package com.calvario.sdk.http;

/**
 * Result callbacks for a request, called on the UI thread by AbstractRpcExcutor.
 */
public interface ApiListener<T> {

    /**
     * Rpc请求完成时调用
     */
    void onRpcFinish(T result, Object... args);

    /**
     * Rpc 请求异常时调用
     */
    void onRpcException(String code, String msg, String detailMsg, Object... args);
}
