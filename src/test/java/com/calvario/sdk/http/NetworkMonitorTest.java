package com.calvario.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.monitor.DefaultNetworkMonitor;
import com.calvario.sdk.http.monitor.NetworkMonitor;
import com.calvario.sdk.http.monitor.OkHttp3NetworkMonitorInterceptor;
import com.calvario.sdk.http.monitor.OkHttpNetworkMonitorInterceptor;
import com.calvario.sdk.http.speedTest.impl.Socket80Test;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Checks that both OkHttp interceptors report each call to the monitor installed in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> logs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        new HDBaseConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).build();
        // Replaces the process-wide monitor. tearDown sets it back to null so that other test
        // classes do not log here.
        DefaultNetworkMonitor.getInstance().setMonitorImpl(new NetworkMonitor() {
            @Override
            public void log(String host, int code, int duration, int authSize, int authRspSize) {
                // Only host plus path, code and response size are recorded, so the assertions can
                // match fixed strings.
                logs.add(host + " " + code + " " + authRspSize);
            }

            @Override
            public boolean filter(String host, int code, int duration, int authSize, int authRspSize) {
                return false;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        DefaultNetworkMonitor.getInstance().setMonitorImpl(null);
        server.shutdown();
    }

    @Test
    public void okhttp3InterceptorLogsStatusOrMappedFailure() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new OkHttp3NetworkMonitorInterceptor()).build();
        server.enqueue(new MockResponse().setResponseCode(201).setBody("12345"));
        client.newCall(new Request.Builder().url(server.url("/m")).build()).execute().close();
        // The response size depends on the headers, so it is matched as any number.
        assertTrue(logs.get(0), logs.get(0).matches(server.getHostName() + "/m 201 \\d+"));

        String closed = server.url("/down").toString();
        // With the port closed, the call fails and is logged as -104 with size 0.
        server.shutdown();
        fail(client, closed);
        assertEquals(server.getHostName() + "/down -104 0", logs.get(1));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same failure is logged as -199, so the mapping depends on
        // connectivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fail(client, closed);
        assertEquals(server.getHostName() + "/down -199 0", logs.get(2));
    }

    /**
     * The call must throw an IOException. A response of any kind fails the test.
     */
    private static void fail(OkHttpClient client, String url) {
        try {
            client.newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException expected) {
            return;
        }
        throw new AssertionError("request to a closed port succeeded");
    }

    @Test
    public void okhttp2InterceptorLogsTheStatus() throws Exception {
        com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
        client.interceptors().add(new OkHttpNetworkMonitorInterceptor());
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no"));
        client.newCall(new com.squareup.okhttp.Request.Builder().url(server.url("/two").toString()).build()).execute();
        assertTrue(logs.get(0), logs.get(0).startsWith(server.getHostName() + "/two 404 "));
    }

    @Test
    public void socket80TestTimesAConnectOrAnswersMinusOne() throws Exception {
        Socket80Test speedTest = new Socket80Test();
        // Listens on port 80 on loopback. The speed test answers a non-negative time while the
        // port is open and -1 after it closes.
        try (ServerSocket port80 = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(speedTest.speedTest("127.0.0.1", "localhost") >= 0);
        }
        assertEquals(-1, speedTest.speedTest("127.0.0.1", "localhost"));
    }
}
