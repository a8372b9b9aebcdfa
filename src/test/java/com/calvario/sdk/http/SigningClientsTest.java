package com.calvario.sdk.http;

import static org.junit.Assert.assertEquals;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.http.client.AndroidOkHttpClient;
import com.calvario.sdk.http.http.client.EncryptClient;
import com.calvario.sdk.http.weex.WeexOkHttpClient;
import com.calvario.sdk.hybridengine.util.SpUtil;
import com.calvario.sdk.util.ShareStoreHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit.mime.TypedByteArray;

/**
 * The sign is the lowercase hex MD5 of the query or form text followed by the token. These tests
 * recompute it to check each client.
 */
@RunWith(RobolectricTestRunner.class)
public class SigningClientsTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Zero-padded to 32 hex digits, so a digest that starts with zero bytes still matches.
     */
    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        new HDBaseConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).build();
        // There are two tokens in two stores: T for AndroidOkHttpClient and W for
        // WeexOkHttpClient. The config token C is set per test.
        SpUtil.getInstance().putString(AndroidOkHttpClient.USER_TOKEN_KEY, "T");
        ShareStoreHelper.putString(RuntimeEnvironment.getApplication(), WeexOkHttpClient.USER_TOKEN_KEY, "W");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Only the T token is cleared here. W stays in its store between tests.
        SpUtil.getInstance().clearKey(AndroidOkHttpClient.USER_TOKEN_KEY);
    }

    private RecordedRequest send(OkHttpClient client, Request request) throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        client.newCall(request).execute().close();
        return server.takeRequest();
    }

    private Request get() {
        return new Request.Builder().url(server.url("/p?a=1")).build();
    }

    private Request form() {
        return new Request.Builder().url(server.url("/f")).post(new FormBody.Builder().add("a", "1").build()).build();
    }

    @Test
    public void apiClientSignsGetAndFormWithTheCachedToken() throws Exception {
        OkHttpClient client = AndroidOkHttpClient.getDNSInstance();
        // For a GET, the MD5 of "a=1T" is appended as sign. The token itself is not sent.
        assertEquals("/p?a=1&sign=" + md5("a=1T"), send(client, get()).getPath());
        RecordedRequest post = send(client, form());
        // For a form POST, the sign goes into the URL and token=T is appended to the body.
        assertEquals("/f?sign=" + md5("a=1T"), post.getPath());
        assertEquals("a=1&token=T", post.getBody().readUtf8());
        // With no cached token, requests go out untouched, with no sign and no token.
        SpUtil.getInstance().clearKey(AndroidOkHttpClient.USER_TOKEN_KEY);
        RecordedRequest unsigned = send(client, form());
        assertEquals("/f", unsigned.getPath());
        assertEquals("a=1", unsigned.getBody().readUtf8());
    }

    @Test
    public void bodylessRequestsAreSignedByTheirQuery() throws Exception {
        Request delete = get().newBuilder().method("DELETE", null).build();
        // A DELETE without a body is signed from its query, like a GET.
        assertEquals("/p?a=1&sign=" + md5("a=1T"), send(AndroidOkHttpClient.getDNSInstance(), delete).getPath());
        // The Weex client adds token=W to the query and signs "a=1&token=W" followed by W.
        assertEquals("/p?a=1&token=W&sign=" + md5("a=1&token=WW"), send(WeexOkHttpClient.getWeexInstance(null), delete).getPath());
        new HDHttpConfig.Builder().setToken("C").build();
        server.enqueue(new MockResponse().setBody("ok"));
        new EncryptClient(new com.squareup.okhttp.OkHttpClient())
                .execute(new retrofit.client.Request("DELETE", server.url("/r?a=1").toString(), Collections.emptyList(), null));
        RecordedRequest recorded = server.takeRequest();
        // EncryptClient does the same with the config token C.
        assertEquals("DELETE /r?a=1&token=C&sign=" + md5("a=1&token=CC"), recorded.getMethod() + " " + recorded.getPath());
    }

    @Test
    public void headerFilterRunsBeforeSigningOnTheApiClientAndAfterItOnWeexClients() throws Exception {
        // The filter's REQUEST_TYPE NORMAL header turns signing off only on clients where the
        // filter runs before signing.
        HDHttpConfig.getInstance().setiHeaderFilter((request, builder) -> builder.header("REQUEST_TYPE", "NORMAL").header("X-Class", "3"));
        try {
            // On the API client, the filter ran first, so the request is unsigned.
            assertEquals("/p?a=1", send(AndroidOkHttpClient.getDNSInstance(), get()).getPath());
            // On the Weex-flavoured API client, the request is still signed, so the filter ran
            // after signing.
            assertEquals("/p?a=1&sign=" + md5("a=1T"), send(AndroidOkHttpClient.getWeexClient(), get()).getPath());
            // The Weex client still applies the filter's other headers.
            assertEquals("3", send(WeexOkHttpClient.getWeexInstance(null), get()).getHeader("X-Class"));
        } finally {
            HDHttpConfig.getInstance().setiHeaderFilter(null);
        }
    }

    @Test
    public void normalRequestTypeIsSentUnsigned() throws Exception {
        // The header alone, without any filter, also skips signing.
        Request request = get().newBuilder().header("REQUEST_TYPE", "NORMAL").build();
        assertEquals("/p?a=1", send(AndroidOkHttpClient.getDNSInstance(), request).getPath());
    }

    @Test
    public void weexClientSignsParamsWithTokenAppended() throws Exception {
        OkHttpClient client = WeexOkHttpClient.getWeexInstance(null);
        assertEquals("/p?a=1&token=W&sign=" + md5("a=1&token=WW"), send(client, get()).getPath());
        // For forms, the Weex client puts the token and the sign into the body instead of the URL.
        assertEquals("a=1&token=W&sign=" + md5("a=1&token=WW"), send(client, form()).getBody().readUtf8());
    }

    @Test
    public void userAgentClientResolvesAndSendsTheAgent() throws Exception {
        OkHttpClient client = AndroidOkHttpClient.getUserAgentClient(() -> "HDTest/1.0");
        // The supplier's string is sent as User-Agent, and signing still applies.
        Request request = new Request.Builder().url("http://localhost:" + server.getPort() + "/ua?a=1").build();
        RecordedRequest recorded = send(client, request);
        assertEquals("HDTest/1.0", recorded.getHeader("User-Agent"));
        assertEquals("/ua?a=1&sign=" + md5("a=1T"), recorded.getPath());
    }

    @Test
    public void retrofitOneClientSignsGetAndBodyWithTheConfigToken() throws Exception {
        new HDHttpConfig.Builder().setToken("C").build();
        EncryptClient client = new EncryptClient(new com.squareup.okhttp.OkHttpClient());
        server.enqueue(new MockResponse().setBody("ok"));
        client.execute(new retrofit.client.Request("GET", server.url("/r?a=1").toString(), Collections.emptyList(), null));
        assertEquals("/r?a=1&token=C&sign=" + md5("a=1&token=CC"), server.takeRequest().getPath());
        server.enqueue(new MockResponse().setBody("ok"));
        client.execute(new retrofit.client.Request("GET", server.url("/api/v1/ping").toString(), Collections.emptyList(), null));
        // With no query, the signed text is "&token=C", so the URL gets "?&token=C".
        assertEquals("/api/v1/ping?&token=C&sign=" + md5("&token=CC"), server.takeRequest().getPath());
        server.enqueue(new MockResponse().setBody("ok"));
        // The form body is recognised by its urlencoded content type, and the token and sign are
        // appended to it.
        TypedByteArray form = new TypedByteArray("application/x-www-form-urlencoded; charset=UTF-8", "a=1".getBytes("UTF-8"));
        client.execute(new retrofit.client.Request("POST", server.url("/r").toString(), Collections.emptyList(), form));
        assertEquals("a=1&token=C&sign=" + md5("a=1&token=CC"), server.takeRequest().getBody().readUtf8());
    }
}
