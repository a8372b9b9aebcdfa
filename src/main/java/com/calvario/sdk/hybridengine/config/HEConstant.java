package com.calvario.sdk.hybridengine.config;

/**
 * 常量
 */
public class HEConstant {

    /**
     * Android 日志
     */
    public static final String HE_ANDROID_LOG = "he_android_log";

    /**
     * 路由日志
     */
    public static final String HE_ROUTER_LOG = "he_router_log";

    /**
     * 定位日志
     */
    public static final String HE_LOCATION_LOG = "he_location_log";

    /**
     * 异常类日志
     */
    public static final String HE_EXCEPTION = "he_exception";
}
