package com.calvario.sdk.http.monitor;

public interface NetworkMonitor {


    /**
     * Parameters carry the path, code, duration in ms, and request and response sizes.
     */
    void log(String host, int code, int duration, int authSize, int authRspSize);


    //过滤
    boolean filter(String host, int code, int duration, int authSize, int authRspSize);

}
