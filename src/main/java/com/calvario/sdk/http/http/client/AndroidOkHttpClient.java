package com.calvario.sdk.http.http.client;

import android.text.TextUtils;

import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.sdk.http.http.DwdHostnameVerifier;
import com.calvario.sdk.http.http.HttpDns;
import com.calvario.sdk.http.http.RequestType;
import com.calvario.sdk.http.monitor.OkHttp3NetworkMonitorInterceptor;
import com.calvario.sdk.util.EncryptUtils;
import com.calvario.sdk.util.cache.CacheHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Factory for the shared OkHttp clients. All clients use 12 s connect, read and write timeouts and
 * pass server certificates to the system trust manager.
 */
@SuppressWarnings("unused")
public class AndroidOkHttpClient {

    private static volatile OkHttpClient singleton;

    private static volatile OkHttpClient dnsSingleton;

    private static volatile OkHttpClient weexSingleton;

    public static final String USER_TOKEN_KEY = "JwtToken";

    /**
     * Checked again inside the lock, so threads that raced past the first check share one client.
     */
    public static OkHttpClient getInstance() {
        if (singleton == null) {
            synchronized (AndroidOkHttpClient.class) {
                if (singleton != null) {
                    return singleton;
                }
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(12L, TimeUnit.SECONDS);

                builder.readTimeout(12L, TimeUnit.SECONDS);
                builder.writeTimeout(12L, TimeUnit.SECONDS);

                final X509TrustManager trustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        systemTrustManager().checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                // If TLS setup throws, the exception is ignored and the client is still built. The
                // monitor interceptor is then missing too, because it is added inside this try.
                try {
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    final TrustManager[] trustManagers = {trustManager};
                    sslContext.init(null, trustManagers, new SecureRandom());
                    final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                    builder.hostnameVerifier(new DwdHostnameVerifier());
                    builder.sslSocketFactory(sslSocketFactory, trustManager);

                    OkHttp3NetworkMonitorInterceptor monitorInterceptor = new OkHttp3NetworkMonitorInterceptor();
                    builder.addInterceptor(monitorInterceptor);

                } catch (Exception ignore) {
                }


                singleton = builder.build();
            }
        }
        return singleton;
    }


    /**
     * Client used by ApiClient for both Retrofit instances. Interceptors run in the order they
     * were added: first header filter, then encryption, then the monitor.
     */
    public static OkHttpClient getDNSInstance() {
        if (dnsSingleton == null) {
            synchronized (AndroidOkHttpClient.class) {
                if (dnsSingleton != null) {
                    return dnsSingleton;
                }
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // A failing header filter is logged, and the request goes on with its
                        // earlier headers.
                        try {
                            if (HDHttpConfig.getInstance().getiHeaderFilter() != null) {
                                Request.Builder b = request.newBuilder();
                                HDHttpConfig.getInstance().getiHeaderFilter().preFilter(request, b);
                                request = b.build();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The header filter runs before this check, so a filter that sets
                        // REQUEST_TYPE to NORMAL turns encryption off.
                        request = TextUtils.equals(request.header(RequestType.REQUEST_TYPE), RequestType.NORMAL) ? request : encrypt(request);
                        return chain.proceed(request);
                    }
                });
                builder.connectTimeout(12L, TimeUnit.SECONDS);

                builder.readTimeout(12L, TimeUnit.SECONDS);
                builder.writeTimeout(12L, TimeUnit.SECONDS);

                OkHttp3NetworkMonitorInterceptor monitorInterceptor = new OkHttp3NetworkMonitorInterceptor();
                builder.addInterceptor(monitorInterceptor);

                final X509TrustManager trustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        systemTrustManager().checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                try {
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    final TrustManager[] trustManagers = {trustManager};
                    sslContext.init(null, trustManagers, new SecureRandom());
                    final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                    builder.hostnameVerifier(new DwdHostnameVerifier());
                    builder.sslSocketFactory(sslSocketFactory, trustManager);

                } catch (Exception ignore) {
                }
                dnsSingleton = builder.build();
            }
        }
        return dnsSingleton;
    }


    /**
     * Has its own client, apart from getDNSInstance's, so each keeps its interceptor order.
     */
    public static OkHttpClient getWeexClient() {
        if (weexSingleton == null) {
            synchronized (AndroidOkHttpClient.class) {
                if (weexSingleton != null) {
                    return weexSingleton;
                }
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The order here is the reverse of getDNSInstance: encrypt first, then the
                        // header filter. Headers added by the filter are therefore not part of the
                        // signature input.
                        request = TextUtils.equals(request.header(RequestType.REQUEST_TYPE), RequestType.NORMAL) ? request : encrypt(request);

                        try {
                            if (HDHttpConfig.getInstance().getiHeaderFilter() != null) {
                                Request.Builder b = request.newBuilder();
                                HDHttpConfig.getInstance().getiHeaderFilter().preFilter(request, b);
                                request = b.build();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return chain.proceed(request);
                    }
                });
                builder.connectTimeout(12L, TimeUnit.SECONDS);

                builder.readTimeout(12L, TimeUnit.SECONDS);
                builder.writeTimeout(12L, TimeUnit.SECONDS);

                OkHttp3NetworkMonitorInterceptor monitorInterceptor = new OkHttp3NetworkMonitorInterceptor();
                builder.addInterceptor(monitorInterceptor);

                final X509TrustManager trustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        systemTrustManager().checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                try {
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    final TrustManager[] trustManagers = {trustManager};
                    sslContext.init(null, trustManagers, new SecureRandom());
                    final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                    builder.hostnameVerifier(new DwdHostnameVerifier());
                    builder.sslSocketFactory(sslSocketFactory, trustManager);

                } catch (Exception ignore) {
                }
                weexSingleton = builder.build();
            }
        }
        return weexSingleton;
    }


    /**
     * Builds a new client on each call, with nothing cached. This client also sets HttpDns, which
     * resolves hosts through the system's DNS.
     */
    public static OkHttpClient getUserAgentClient(final UserAgentProvider provider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = TextUtils.equals(request.header(RequestType.REQUEST_TYPE), RequestType.NORMAL) ? request : encrypt(request);

                Request.Builder b = request.newBuilder();
                try {
                    String userAgent;
                    // The User-Agent header is overridden only when the provider exists and
                    // returns non-empty text. Exceptions from the provider are logged, and the
                    // request goes on.
                    if (provider != null) {
                        if (!TextUtils.isEmpty((userAgent = provider.userAgent()))) {
                            b.header("User-Agent", userAgent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return chain.proceed(b.build());
            }
        });
        builder.connectTimeout(12L, TimeUnit.SECONDS);

        builder.readTimeout(12L, TimeUnit.SECONDS);
        builder.writeTimeout(12L, TimeUnit.SECONDS);

        OkHttp3NetworkMonitorInterceptor monitorInterceptor = new OkHttp3NetworkMonitorInterceptor();
        builder.addInterceptor(monitorInterceptor);

        final X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                systemTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            final TrustManager[] trustManagers = {trustManager};
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            builder.hostnameVerifier(new DwdHostnameVerifier());
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.dns(new HttpDns());
        } catch (Exception ignore) {
        }
        return builder.build();
    }

    // Platform default trust manager backed by the system certificate store
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no system X509TrustManager");
    }

    /**
     * For GET, or another method without a body, with a token, the query string is replaced by
     * EncryptUtils.sign's output. With no token such a request is returned unchanged. For requests
     * with a body, the body is read fully into memory to build a signature.
     */
    private static Request encrypt(Request oldRequest) throws IOException {
        String method = oldRequest.method();
        String url = oldRequest.url().toString();
        // A bodyless request (HEAD, DELETE) carries its parameters in the query, as a GET does.
        if (TextUtils.equals("GET", method) || oldRequest.body() == null) {
            if (getToken() != null) {
                String sign = EncryptUtils.sign(getQueryParams(url), getToken());
                StringBuffer stringBuffer = new StringBuffer(getUrlTag(url))
                        .append("?")
                        .append(sign);
                oldRequest = oldRequest.newBuilder().url(stringBuffer.toString()).build();
            }
            return oldRequest;
        } else {
            RequestBody body = oldRequest.body();
            Buffer requestBuffer = new Buffer();
            body.writeTo(requestBuffer);

            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            // Uses the charset declared in the body's content type, falling back to UTF-8.
            Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
            String bodyData = requestBuffer.readString(charset);
            Request.Builder builder = oldRequest.newBuilder();

            // For a form body, every field is copied still encoded, a token field is appended, and
            // the signature goes into a sign query parameter. Without a token the form is sent as
            // it is.
            if (oldRequest.body() instanceof FormBody && getToken() != null) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) oldRequest.body();
                for (int i = 0; i < formBody.size(); i++) {
                    formBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                formBuilder.addEncoded("token", getToken());
                builder.url(oldRequest.url().newBuilder().addQueryParameter("sign", EncryptUtils.getSign(bodyData, getToken())).build());
                builder.method(oldRequest.method(), formBuilder.build());
            } else if (oldRequest.body() instanceof RequestBody) {
                RequestBody requestBody = oldRequest.body();
                Buffer buffer = new Buffer();
                try {
                    requestBody.writeTo(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String result = buffer.readString(charset);
                if (getToken() != null) {
                    String[] urls = EncryptUtils.getSignBody(result, getToken());
                    // Only the second element of getSignBody's result is used.
                    builder.url(oldRequest.url().newBuilder().addQueryParameter("sign", urls[1]).build());
                }
            }
            return builder.build();
        }
    }

    /**
     * Returns the text between the first and second '?'. Example: "h/p?a=1&b=2" gives "a=1&b=2". A
     * URL without '?', or ending in it, gives "".
     */
    private static String getQueryParams(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String[] params = url.split("\\?", -1);
            return params[1];
        }
        return "";
    }

    /**
     * Returns the part before the first '?', or the whole URL when there is none.
     */
    private static String getUrlTag(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String[] params = url.split("\\?");
            return params[0];
        }
        return url;
    }

    /**
     * Example: "a=1" with token t gives "a=1&token=t".
     */
    private static String splicingParams(String param) {
        return new StringBuffer(param)
                .append("&token=")
                .append(getToken()).toString();
    }

    /**
     * Reads the token cached under JwtToken; a null result turns off GET signing and body
     * signatures.
     */
    public static String getToken() {
        return CacheHelper.getStringCache(USER_TOKEN_KEY);
    }

    public interface UserAgentProvider {
        String userAgent();
    }
}
