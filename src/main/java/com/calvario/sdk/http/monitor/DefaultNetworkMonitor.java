package com.calvario.sdk.http.monitor;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.util.NetworkUtils;

import java.util.List;
import java.util.Map;

public class DefaultNetworkMonitor {
    private volatile static DefaultNetworkMonitor instance = null;

    public static DefaultNetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (DefaultNetworkMonitor.class) {
                if (instance == null) {
                    instance = new DefaultNetworkMonitor();
                }
            }
        }
        return instance;
    }

    //监控实现，为 null 时不记录
    private NetworkMonitor monitorImpl = null;

    public void setMonitorImpl(NetworkMonitor monitorImpl) {
        this.monitorImpl = monitorImpl;
    }

    /**
     * Negative codes are failures; when the device has no network any negative code becomes -199,
     * overriding the specific cause.
     */
    public void log(String urlPath, int code, int durationTime, int requestFlow, int responseFlow) {
        // With no implementation set, nothing is recorded and the network check is skipped.
        if (monitorImpl != null) {
            //监控
            if (code < 0) {
                //发送错误
                if (!NetworkUtils.isNetworkAvailable(HDBaseConfig.getInstance().getApplication())) {
                    //无网络
                    code = NETWORK_CODE_NO_NETWORK_ERROR;
                }
            }
            // Non-negative codes, i.e. HTTP statuses, pass through unchanged.
            monitorImpl.log(urlPath, code, durationTime, requestFlow, responseFlow);
        }
    }


    /**
     * 错误码内部约定
     */
    public static final int NETWORK_CODE_UNKNOWN_ERROR = -100;

    /**
     * Codes are not sequential: timeout is -103 while unknown host is -102.
     */
    public static final int NETWORK_CODE_TIMEOUT_ERROR = -103;

    public static final int NETWORK_CODE_UNKNOWN_HOST_ERROR = -102;

    public static final int NETWORK_CODE_CONNECT_ERROR = -104;

    public static final int NETWORK_CODE_SSL_ERROR = -105;

    public static final int NETWORK_CODE_NO_NETWORK_ERROR = -199;


    //计算头里所有键值的字符数，每项另加1
    public static int getHeaderSize(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            int size = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                size += (entry.getKey() != null ? entry.getKey().length() : 0) +
                        (entry.getValue() != null ? entry.getValue().length() : 0) + 1;
            }
            return size;
        }
        return 0;
    }

    /**
     * Counts key length once per value, plus 1 each; a null value list throws.
     */
    public static int getMultiHeaderSize(Map<String, List<String>> headers) {
        if (headers != null && !headers.isEmpty()) {
            int size = 0;
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                List<String> values = entry.getValue();
                for (String value : values) {
                    size += (entry.getKey() != null ? entry.getKey().length() : 0) +
                            (value != null ? value.length() : 0) + 1;
                }
            }
            return size;
        }
        return 0;
    }


}
