package com.calvario.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvario.sdk.Wait;
import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.http.client.DownloadClient;
import com.calvario.sdk.http.http.client.UploadClient;
import com.calvario.sdk.http.http.client.UploadTask;
import com.calvario.sdk.http.manager.HDDownloadTask;
import com.calvario.sdk.http.model.HDImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Drives the download and upload clients against a local MockWebServer. Each test enqueues exactly
 * the responses its calls consume, in call order.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadUploadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every test class builds the base config with the Robolectric application before it
        // touches any SDK client.
        new HDBaseConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadFileLockWritesTheBodyAndReportsByLength() throws Exception {
        File file = new File(folder.getRoot(), "a.bin");
        List<String> events = new ArrayList<>();
        DownloadClient.OnDownloadListener listener = new DownloadClient.OnDownloadListener() {
            @Override
            public void onError(String url) {
                events.add("error");
            }

            @Override
            public void onComplete(String url, String path) {
                events.add("complete " + new File(path).getName());
            }
        };
        server.enqueue(new MockResponse().setBody("hello"));
        assertTrue(DownloadClient.downloadFileLock(server.url("/a").toString(), file, listener));
        assertEquals("hello", read(file));
        // A 404 answers false and reports an error, even though the response carries a body.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("gone!!"));
        assertFalse(DownloadClient.downloadFileLock(server.url("/b").toString(), new File(folder.getRoot(), "b.bin"), listener));
        // A chunked body has no Content-Length. One-byte chunks still give a whole file, and the
        // new content replaces the old one: "hi", not "hellohi".
        server.enqueue(new MockResponse().setChunkedBody("hi", 1));
        assertTrue(DownloadClient.downloadFileLock(server.url("/a").toString(), file, listener));
        assertEquals("hi", read(file));
        // Once the server is shut down, the connect fails. That must report an error and return
        // false rather than throw.
        server.shutdown();
        assertFalse(DownloadClient.downloadFileLock(server.url("/c").toString(), file, listener));
        // Each call produces exactly one callback, in call order.
        assertEquals(Arrays.asList("complete a.bin", "error", "complete a.bin", "error"), events);
    }

    @Test
    public void uploadFileSendsFieldsAndFilesInOneMultipartPost() throws Exception {
        File photo = folder.newFile("p.png");
        Files.write(photo.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("orderId", "9");
        server.enqueue(new MockResponse().setBody("{\"data\":\"http://img/p.png\"}"));
        // The key in the file map becomes the filename. The fields go both into the query string
        // and into the multipart body.
        String body = UploadClient.uploadFile(fields, Collections.singletonMap("p.png", photo), server.url("/up").toString());
        assertEquals("{\"data\":\"http://img/p.png\"}", body);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/up?orderId=9", request.getPath());
        String sent = request.getBody().readUtf8();
        // Each field part carries text/plain UTF-8 and 8bit headers. The file part's form name is
        // "file", and the map key is its filename.
        assertTrue(sent.contains("name=\"orderId\"\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n9\r\n"));
        assertTrue(sent.contains("name=\"file\"; filename=\"p.png\"\r\n"));
        assertTrue(sent.contains("PNGDATA"));

        // A 500 gives an empty string, not null and not an exception. A null file map is accepted.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("", UploadClient.uploadFile(fields, null, server.url("/up").toString()));
    }

    @Test
    public void uploadTaskHandsTheImageUrlToTheHandler() throws Exception {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain makes a copy, because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        server.enqueue(new MockResponse().setBody("{\"data\":\"http://img/q.png\"}"));
        // The 1 passed here comes back as arg2. No files are sent.
        new UploadTask(null, handler, 1).execute(new LinkedHashMap<String, String>(), null, server.url("/up").toString());
        Wait.until(() -> !messages.isEmpty());
        Message done = messages.get(0);
        // On success, arg1 is 101 and obj is true. The image URL is the "data" field of the
        // response JSON.
        assertEquals(101, done.arg1);
        assertEquals(1, done.arg2);
        assertEquals(true, done.obj);
        assertEquals("http://img/q.png", done.getData().getString("httpImgUrl"));
    }

    @Test
    public void downloadTaskReportsOneEntryPerUrl() throws Exception {
        List<List<HDImage>> results = new ArrayList<>();
        server.enqueue(new MockResponse().setBody("img"));
        // The second URL fails, but the result list still has an entry for it, in input order,
        // holding the http URL and no local path.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.url("/x/ok.png").toString(), server.url("/x/missing.png").toString()));
        // This is a subfolder that the test does not create.
        String dir = folder.getRoot().getPath() + "/pics";
        new HDDownloadTask(RuntimeEnvironment.getApplication(), urls, dir, new HDDownloadTask.OnLoadListener() {
            @Override
            public void onLoadCompleted(List<HDImage> servicePath) {
                results.add(servicePath);
            }

            @Override
            public void onError() {
            }
        }).execute();
        Wait.until(() -> !results.isEmpty());
        List<HDImage> images = results.get(0);
        assertEquals(2, images.size());
        assertEquals("img", read(new File(images.get(0).localUrl)));
        assertEquals(urls.get(1), images.get(1).httpUrl);
        assertNull(images.get(1).localUrl);
    }
}
