package com.calvario.sdk.http.http.exception;

/**
 * User-facing error messages shown for request failures; DADA_ERROR_MSG is what the JSON converter
 * uses for code 10.
 */
public class RpcExceptionStrings {

    //网络异常
    public static final String NETWORK_ERROR_MSG = "网络异常，请检测网络后重试!";

    public static final String NETWORK_SCHEDULE_ERROR_MSG = "客户端网络请求调度错误";

    //数据异常
    public static final String DADA_ERROR_MSG = "数据异常，请重试!";

    public static final String NETWORK_UNKNOWN_ERROR_MSG = "系统错误，请重试!";

    public static final String NETWORK_IO_EXCEPTION_MSG = "网络IO异常";

    public static final String NETWORK_CONNECTION_EXCEPTION_MSG = "网络连接超时";

    public static final String NETWORK_UNAVAILABLE_MSG = "网络不可用";

    public static final String NETWORK_SOCKET_EXCEPTION_MSG = "网络速度过慢";

}
