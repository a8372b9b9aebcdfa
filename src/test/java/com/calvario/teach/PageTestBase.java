package com.calvario.teach;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.Wait;
import com.calvario.sdk.hybridengine.navigation.NavigatorType;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app as Android starts it, pointed at a local server that serves the Weex bundle page.js.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTestBase {
    /**
     * Each test gets its own server, as JUnit makes a new instance for every test method.
     */
    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startApp() throws Exception {
        // Until a test calls serve, every request except page.js is answered with 404.
        serve(request -> new MockResponse().setResponseCode(404));
        server.start();
        // After this, the next lookup for each authority rebuilds its roots from this test's
        // folders.
        forgetFileProviderRoots();
        AppHost.idle();
        AppHost.useServer(server.url("/").toString());
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every
     * test new data folders: the roots of an earlier test would no longer match.
     */
    private static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Serves page.js and answers other requests as given.
     */
    protected void serve(Dispatch other) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // This is a prefix match, so /page.js?v=2 also gets the bundle.
                return request.getPath().startsWith("/page.js") ? new MockResponse().setBody("weex page") : other.dispatch(request);
            }
        });
    }

    protected interface Dispatch {
        MockResponse dispatch(RecordedRequest request);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * A Weex page, once its bundle has rendered.
     */
    protected Activity weex() throws Exception {
        Activity page = AppHost.open(NavigatorType.WEEX, "page.js");
        // The page counts as rendered once its content view has gained a child.
        Wait.until(() -> AppHost.content(page).getChildCount() > 0);
        return page;
    }

    protected Activity web() {
        return AppHost.open(NavigatorType.NEBULA, "http://localhost/page.html");
    }

    /**
     * A missing success key fails too, because getBoolean then gives null, not false.
     */
    protected static void assertFails(String message, JSONObject answer) {
        assertEquals(false, answer.getBoolean("success"));
        assertEquals(message, answer.getString("errMsg"));
    }

    /**
     * This fails unless success is true; the returned data may still be null.
     */
    protected static JSONObject data(JSONObject answer) {
        assertEquals(true, answer.getBoolean("success"));
        return answer.getJSONObject("data");
    }
}
