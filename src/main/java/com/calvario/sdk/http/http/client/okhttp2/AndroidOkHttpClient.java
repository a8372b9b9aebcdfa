package com.calvario.sdk.http.http.client.okhttp2;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.http.DwdHostnameVerifier;
import com.calvario.sdk.http.http.DwdSSLSocketGenerator;
import com.calvario.sdk.http.monitor.OkHttpNetworkMonitorInterceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public class AndroidOkHttpClient {
    private static volatile OkHttpClient singleton;

    /**
     * Double-checked lazy creation builds one client for the whole process; the first call needs
     * the config's application to be available. The client is published only once it is set up.
     */
    public static OkHttpClient getInstance() {
        if (singleton == null) {
            synchronized (AndroidOkHttpClient.class) {
                if (singleton == null) {
                    OkHttpClient client = new OkHttpClient();
                    // Connect, read and write timeouts are 12 seconds each, which the upload's own
                    // 20 second read timeout then overrides on its connection.
                    client.setConnectTimeout(12, TimeUnit.SECONDS);
                    client.setReadTimeout(12, TimeUnit.SECONDS);
                    client.setWriteTimeout(12, TimeUnit.SECONDS);
                    client.setHostnameVerifier(new DwdHostnameVerifier());
                    SSLSocketFactory sslSocketFactory = DwdSSLSocketGenerator.getInstance()
                            .getSslSocketFactory(HDBaseConfig.getInstance().getApplication());
                    client.setSslSocketFactory(sslSocketFactory);
                    // Application interceptors added here see every call made through this shared
                    // client.
                    client.interceptors().add(new OkHttpNetworkMonitorInterceptor());
                    singleton = client;
                }
            }
        }
        return singleton;
    }
}
