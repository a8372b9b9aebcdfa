package com.calvario.sdk.http.http.client;

import android.text.TextUtils;

import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.sdk.http.http.converter.FastJsonConverterFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Retrofit;

/**
 * Holds lazily built Retrofit instances that all use the FastJson converter and the getDNSInstance
 * client.
 */
public class ApiClient {

    private static Retrofit retrofit;

    private static Retrofit commonRetrofit;

    private static Retrofit userAgentRetrofit;

    private static Retrofit expressRetrofit;

    /**
     * 骑手
     */
    public static final int RIDER = 0;

    /**
     * 商家
     */
    public static final int SHOP = 1;

    /**
     * 骑手入驻
     */
    public static final int RIDER_JOIN = 2;

    /**
     * 商家入驻
     */
    public static final int SHOP_JOIN = 3;


    /**
     * Source-only marker for the int app codes above; it is dropped after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InvokeAppName {
    }

    public static void initH5IP(String h5Ip) {
    }

    private static final String TAG = "ApiClient";

    /**
     * Read once, when the class is initialised, from HDHttpConfig. A later change to the IP in
     * config is not seen here.
     */
    private static String ip = init();

    /**
     * The base URL is fixed when commonRetrofit is first built. None of the clear methods resets
     * commonRetrofit.
     */
    public static <T> T createCommonApi(Class<T> service) {
        if (commonRetrofit == null) {
            synchronized (ApiClient.class) {
                if (commonRetrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(ip);
                    builder.client(AndroidOkHttpClient.getDNSInstance());
                    builder.addConverterFactory(FastJsonConverterFactory.create());
                    commonRetrofit = builder.build();
                }
            }
        }

        return commonRetrofit.create(service);
    }

    /**
     * Returns null without caching anything when no base URL is set, so a later call tries again
     * once config has one.
     */
    public static <T> T createApi(Class<T> service) {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    String baseUrl = HDHttpConfig.getInstance().getBaseUrl();
                    if (TextUtils.isEmpty(baseUrl)) {
                        return null;
                    }
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(baseUrl);
                    builder.client(AndroidOkHttpClient.getDNSInstance());
                    builder.addConverterFactory(FastJsonConverterFactory.create());
                    retrofit = builder.build();
                }
            }
        }

        return retrofit.create(service);
    }


    private static String init() {
        return HDHttpConfig.getInstance().getIP();
    }

    /**
     * Clearing makes the next createApi rebuild from the current base URL in config.
     */
    public static void clearAdapter() {
        retrofit = null;
    }

    public static void clearUserAgentAdapter() {
        userAgentRetrofit = null;
    }

    public static void clearExpressAgentAdapter() {
        expressRetrofit = null;
    }


    /**
     * The app code is ignored; this reloads ip from HDHttpConfig, and ip is read only when
     * commonRetrofit is first built.
     */
    public static void init(@InvokeAppName int invokeAppCode) {
        ip = init();
    }
}
