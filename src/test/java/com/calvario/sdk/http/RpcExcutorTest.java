package com.calvario.sdk.http;

import static org.junit.Assert.assertEquals;

import com.calvario.sdk.Wait;
import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.http.client.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Runs AbstractRpcExcutor through ApiClient against MockWebServer and records which listener
 * callback fires, with what.
 */
@RunWith(RobolectricTestRunner.class)
public class RpcExcutorTest {

    public interface ItemApi {
        @GET("api/item")
        Call<Item> item(@Query("id") String id);
    }

    public static class Item {
        public String name;
    }

    private final MockWebServer server = new MockWebServer();
    private final List<String> results = new ArrayList<>();

    /**
     * The args passed to start reach excute. args[0] is the id query value.
     */
    private final AbstractRpcExcutor<Item> excutor = new AbstractRpcExcutor<Item>(RuntimeEnvironment.getApplication()) {
        @Override
        public Call<Item> excute(Object... args) {
            return ApiClient.createApi(ItemApi.class).item((String) args[0]);
        }
    };

    private final ApiListener<Item> listener = new ApiListener<Item>() {
        @Override
        public void onRpcFinish(Item result, Object... args) {
            results.add("finish " + result.name);
        }

        @Override
        public void onRpcException(String code, String msg, String detailMsg, Object... args) {
            results.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        new HDBaseConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).build();
        new HDHttpConfig.Builder().setBaseUrl(server.url("/").toString()).build();
        // Called after the base URL changes and before any API is created.
        ApiClient.clearAdapter();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String call() throws Exception {
        results.clear();
        excutor.start(listener, "7");
        Wait.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void envelopeDataReachesOnRpcFinish() throws Exception {
        // On success, the envelope's data field is unwrapped and handed to onRpcFinish.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"name\":\"pen\"}}"));
        assertEquals("finish pen", call());
        assertEquals("/api/item?id=7", server.takeRequest().getPath());
    }

    @Test
    public void failuresMapToTheirCodes() throws Exception {
        // Error bodies map to error.code and error.message. A 400 with both gives E1, a missing
        // code gives 9, and a 401 passes its own code through.
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"error\":{\"code\":\"E1\",\"message\":\"bad id\"}}"));
        assertEquals("E1 bad id", call());
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"error\":{\"message\":\"no code\"}}"));
        assertEquals("9 no code", call());
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":{\"code\":\"E401\",\"message\":\"login again\"}}"));
        assertEquals("E401 login again", call());
        // A 500 with a non-JSON body maps to code 2 and the network message. On a 200, bad JSON
        // gives 10, an envelope without data gives 2003, an empty body gives 10, and a status line
        // with no number gives 0.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        assertEquals("2 网络异常，请检测网络后重试!", call());
        server.enqueue(new MockResponse().setBody("not json"));
        assertEquals("10 数据异常，请重试!", call());
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        assertEquals("2003 数据异常，请重试!", call());
        server.enqueue(new MockResponse().setBody(""));
        assertEquals("10 数据异常，请重试!", call());
        server.enqueue(new MockResponse().setStatus("HTTP/1.1 OK"));
        assertEquals("0 数据异常，请重试!", call());
        // A failed connection also gives code 2, the same as a 500.
        server.shutdown();
        assertEquals("2 网络异常，请检测网络后重试!", call());
    }

    @Test
    public void commonApiUsesTheIpThatInitReloads() throws Exception {
        // init runs after the IP is set, and the common API is built against it. The body has no
        // code field, and its data field is still unwrapped.
        new HDHttpConfig.Builder().setIP(server.url("/").toString()).setBaseUrl(server.url("/").toString()).build();
        ApiClient.init(ApiClient.RIDER);
        server.enqueue(new MockResponse().setBody("{\"data\":{\"name\":\"pen\"}}"));
        assertEquals("pen", ApiClient.createCommonApi(ItemApi.class).item("7").execute().body().name);
    }
}
