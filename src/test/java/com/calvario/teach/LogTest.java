package com.calvario.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.teach.manager.SLSLogManager;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The log service can't be reached here, so this test plays it: the log client is built while an
 * HTTP proxy routes the service's host to the local server.
 */
public class LogTest extends PageTestBase {

    @Test
    public void pageLogIsPostedAndAFailureIsCarriedInTheNextLog() throws Exception {
        // Only the first post fails, with a request id and error body; every later post succeeds.
        AtomicInteger posts = new AtomicInteger();
        serve(request -> posts.getAndIncrement() == 0
                ? new MockResponse().setResponseCode(401).setHeader("x-log-requestid", "R1")
                .setBody("{\"errorCode\":\"Unauthorized\",\"errorMessage\":\"denied\"}")
                : new MockResponse());
        // The proxy is needed only while the client is built; restoring it in finally keeps the
        // rest of the JVM direct even if init throws.
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, the log host included, is routed to the mock server.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            SLSLogManager.getInstance().init();
        } finally {
            ProxySelector.setDefault(original);
        }
        // data is a JSON string inside JSON, so it is escaped twice and comes back as a string.
        String params = "{\"topic\":\"click\",\"source\":\"home\",\"data\":\"{\\\"button\\\":\\\"start\\\"}\"}";
        Activity page = weex();
        // The first request is the page's bundle load; consuming it makes the next take the log
        // post.
        server.takeRequest();
        AppHost.call(page, "standard", "log", params);
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        // Through an HTTP proxy the request line carries the absolute URI, which shows the real
        // log host.
        assertEquals("POST http://calvario-app.cn-hangzhou.log.aliyuncs.com/logstores/app_prod_log/shards/lb HTTP/1.1",
                first.getRequestLine());
        JSONObject group = JSON.parseObject(first.getBody().readUtf8());
        assertEquals("click", group.getString("__topic__"));
        assertEquals("{\"button\":\"start\"}", group.getJSONArray("__logs__").getJSONObject(0).getString("data"));

        String carried = null;
        // The failure is attached to a later log only after it has been recorded asynchronously.
        // Each attempt posts one log and consumes it, up to 50 tries 50 ms apart.
        for (int i = 0; i < 50 && carried == null; i++) {
            Thread.sleep(50);
            SLSLogManager.getInstance().log("next", "home", new JSONObject());
            carried = JSON.parseObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8())
                    .getJSONArray("__logs__").getJSONObject(0).getString("errorInfo");
        }
        JSONObject error = JSON.parseObject(carried);
        assertEquals("Unauthorized", error.getString("errorCode"));
        assertEquals("R1", error.getString("requestId"));
        assertTrue(error.getString("errorMessage").contains("denied"));
    }
}
