package com.calvario.sdk.http;

/**
 * User-facing error texts shared across the SDK; callers compare or show them as is, so changing a
 * text changes what users see.
 */
@SuppressWarnings("unused")
public class NetworkState {

    /**
     * 非联网
     */
    public static final String NETWORK_UNAVAILABLE_MSG = "网络不可用";

    /**
     * 网络错误
     */
    public static final String NETWORK_ERROR_MSG = "网络异常，请检测网络后重试!";

    /**
     * 连接超时
     */
    public static final String NETWORK_CONNECTION_EXCEPTION_MSG = "网络连接超时";

    /**
     * 网络io异常
     */
    public static final String NETWORK_IO_EXCEPTION_MSG = "网络IO异常";

    /**
     * 数据异常
     */
    public static final String DADA_ERROR_MSG = "数据异常，请重试!";

    /**
     * 网络套接字异常
     */
    public static final String NETWORK_SOCKET_EXCEPTION_MSG = "网络速度过慢";

    /**
     * 网络调度异常
     */
    public static final String NETWORK_SCHEDULE_ERROR_MSG = "客户端网络请求调度错误";

    /**
     * 未知异常
     */
    public static final String NETWORK_UNKNOWN_ERROR_MSG = "系统错误，请重试!";

}
