package com.calvario.sdk.http.http.client.okhttp2;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.http.DwdHostnameVerifier;
import com.calvario.sdk.http.http.DwdSSLSocketGenerator;
import com.calvario.sdk.http.monitor.OkHttpNetworkMonitorInterceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public class AndroidOkHttpClient {
    private static OkHttpClient singleton;

    /**
     * Double-checked lazy creation builds one client for the whole process; the first call needs
     * the config's application to be available.
     */
    public static OkHttpClient getInstance() {
        if (singleton == null) {
            synchronized (AndroidOkHttpClient.class) {
                if (singleton == null) {
                    singleton = new OkHttpClient();
                    // Connect, read and write timeouts are 12 seconds each, which the upload's own
                    // 20 second read timeout then overrides on its connection.
                    singleton.setConnectTimeout(12, TimeUnit.SECONDS);
                    singleton.setReadTimeout(12, TimeUnit.SECONDS);
                    singleton.setWriteTimeout(12, TimeUnit.SECONDS);
                    singleton.setHostnameVerifier(new DwdHostnameVerifier());
                    SSLSocketFactory sslSocketFactory = DwdSSLSocketGenerator.getInstance()
                            .getSslSocketFactory(HDBaseConfig.getInstance().getApplication());
                    singleton.setSslSocketFactory(sslSocketFactory);
                    // Application interceptors added here see every call made through this shared
                    // client.
                    singleton.interceptors().add(new OkHttpNetworkMonitorInterceptor());
                }
            }
        }
        return singleton;
    }
}
