package com.calvario.sdk.http.weex;

import android.text.TextUtils;
import android.util.Log;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.sdk.http.http.DwdHostnameVerifier;
import com.calvario.sdk.http.http.RequestType;
import com.calvario.sdk.http.monitor.OkHttp3NetworkMonitorInterceptor;
import com.calvario.sdk.util.EncryptUtils;
import com.calvario.sdk.util.ShareStoreHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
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

public class WeexOkHttpClient {
  public final static String USER_TOKEN_KEY = "USER_TOKEN";
  private final static String TAG = WeexOkHttpClient.class.getSimpleName();
  private static volatile OkHttpClient weexSingleton;

  public interface UserAgentProvider {
    String userAgent();
  }

  /**
   * The listener is captured only on the first call that builds the client; later callers get the
   * same instance and their listener is not used.
   */
  public static OkHttpClient getWeexInstance(final ResponseListener responseListener) {
    if (weexSingleton == null) {
      synchronized (WeexOkHttpClient.class) {
        // Checked again inside the lock, so threads that raced past the outer check share one
        // client.
        if (weexSingleton != null) {
          return weexSingleton;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
          @Override
          public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Requests carry a REQUEST_TYPE header; any value other than NORMAL, including
            // absence, is signed by encrypt before sending.
            if (!TextUtils.equals(request.header(RequestType.REQUEST_TYPE), RequestType.NORMAL)) {
              request = encrypt(request);
            }
            try {
              if (HDHttpConfig.getInstance().getiHeaderFilter() != null) {
                // The filter writes into newBuilder, and the request sent below is built from it.
                Request.Builder newBuilder = request.newBuilder();
                HDHttpConfig.getInstance().getiHeaderFilter().preFilter(request, newBuilder);
                request = newBuilder.build();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            // The body wrapper reports progress to responseListener as the caller reads the body.
            Response originalResponse = chain.proceed(request);
            return originalResponse.newBuilder()
                .body(new IncrementalResponseBody(originalResponse.body(),
                    responseListener))
                .build();
          }
        });
        builder.connectTimeout(12, TimeUnit.SECONDS);
        builder.readTimeout(12, TimeUnit.SECONDS);
        builder.writeTimeout(12, TimeUnit.SECONDS);
        builder.addInterceptor(new OkHttp3NetworkMonitorInterceptor());

        // If TLS setup throws, the exception is swallowed and the client is built with OkHttp's
        // default TLS settings and hostname verifier.
        try {
          // 使用系统默认的证书校验
          TrustManagerFactory trustManagerFactory =
              TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
          trustManagerFactory.init((KeyStore) null);
          // Takes the first trust manager from the default factory, backed by the platform's
          // default trust store.
          X509TrustManager x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
          SSLContext sslContext = SSLContext.getInstance("SSL");
          sslContext.init(null, new TrustManager[] { x509TrustManager }, new SecureRandom());
          SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
          builder.hostnameVerifier(new DwdHostnameVerifier());
          builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        } catch (Exception e) {
        }
        weexSingleton = builder.build();
      }
    }
    return weexSingleton;
  }

  /**
   * 兼容weex http加密
   */
  public static Request encrypt(Request request) throws IOException {
    Log.e(TAG, request.method());
    Log.e(TAG, request.url().toString());
    Log.e(TAG, request.toString());
    String method = request.method();
    String urlWithParam = request.url().toString();
    //get请求加密; a request without a body (HEAD, DELETE) carries its parameters in the query too
    if (TextUtils.equals("GET", method) || request.body() == null) {
      // GET: the query string plus "&token=<token>" is signed and the signed string replaces the
      // whole query, e.g. a.com/x?p=1 becomes a.com/x?<sign>.
      String sign = EncryptUtils.sign(splicingParams(getQueryParams(urlWithParam)), getToken());
      // A URL without "?" keeps its whole path, e.g. a.com/x becomes a.com/x?<sign>.
      StringBuffer realUrl = new StringBuffer(getUrlTag(urlWithParam)).append("?").append(sign);
      return request.newBuilder().url(realUrl.toString()).build();
    }

    //post加密
    RequestBody body = request.body();
    Buffer baseBuffer = new Buffer();
    // Serializes the body into memory to read it as text.
    body.writeTo(baseBuffer);
    Charset UTF8 = Charset.forName("UTF-8");
    MediaType contentType = body.contentType();
    Charset charset = UTF8;
    if (contentType != null) {
      // Uses the body's declared charset, else UTF-8.
      charset = contentType.charset(UTF8);
    }
    String json = baseBuffer.readString(charset);
    Request.Builder builder = request.newBuilder();
    // Only form bodies are rebuilt with token and sign fields; other body types are sent
    // unchanged.
    if (request.body() instanceof FormBody) {
      FormBody.Builder newFormBody = new FormBody.Builder();
      FormBody oldFormBody = (FormBody) request.body();
      for (int i = 0; i < oldFormBody.size(); i++) {
        newFormBody.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
      }
      newFormBody.addEncoded("token", getToken());
      // The signed text is the raw encoded form string plus "&token=<token>", e.g.
      // "a=1&b=2&token=T".
      newFormBody.addEncoded("sign", EncryptUtils.getSign(splicingParams(json) , getToken()));
      builder.method(request.method(), newFormBody.build());
    }
    return builder.build();
  }

  private static String getQueryParams(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    if (url.contains("?")) {
      // Only the part between the first and second "?" is kept; a URL ending in "?" gives "".
      return url.split("\\?", -1)[1];
    }
    return "";
  }

  private static String getUrlTag(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    if (url.contains("?")) {
      return url.split("\\?")[0];
    }
    return url;
  }

  private static String splicingParams(String params) {
    StringBuffer paramsToSign = new StringBuffer(params)
        .append("&token=")
        .append(getToken());
    return paramsToSign.toString();
  }

  public static String getToken() {
    String token = ShareStoreHelper.getString(HDBaseConfig.getInstance().getApplication(),
        USER_TOKEN_KEY);
    // Missing token becomes "", so signing and form fields never get null.
    if (token == null) {
      token = "";
    }
    return token;
  }

}
