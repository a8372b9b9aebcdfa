package com.calvario.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.calvario.sdk.Wait;
import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.http.client.OssUploadClient;
import com.calvario.sdk.http.manager.HDOssManager;
import com.calvario.sdk.ui.activity.HDBaseActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * OssUploadClient reads the STS address from HDHttpConfig once, when the class loads, so one
 * server serves every case here and this is the only test class that loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    /**
     * A fake STS answer. Only its JSON shape is used.
     */
    private static final String STS = "{\"data\":{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\","
            + "\"securityToken\":\"sts\",\"expiration\":\"2099-01-01T00:00:00Z\"}}";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private final List<String> results = new ArrayList<>();
    private final OssUploadClient.OssUploadListener listener = new OssUploadClient.OssUploadListener() {
        @Override
        public void onUploadSuccess(String fileUrl) {
            results.add("success " + fileUrl);
        }

        @Override
        public void onUploadFailed() {
            results.add("failed");
        }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Clears earlier results, then waits for the first callback, because uploads report
     * asynchronously.
     */
    private String upload(Runnable start) throws Exception {
        results.clear();
        start.run();
        Wait.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void uploadsFetchTheStsTokenThenFailOfflineOrDowngrade() throws Exception {
        server.start();
        // Queues STS answers ahead of time for the token fetches made by the uploads below.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody(STS));
        }
        new HDBaseConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).build();
        // The STS request goes to this IP. The user id becomes part of the downgraded object key.
        new HDHttpConfig.Builder().setIP(server.url("/").toString()).setUserId("u1").setToken("tk").build();
        HDOssManager oss = HDOssManager.getInstance();
        File photo = folder.newFile("p.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        // A missing file fails before any network call, as the request count of 0 shows.
        assertEquals("failed", upload(() -> oss.uploadFile(RuntimeEnvironment.getApplication(),
                HDOssManager.TYPE_COMMON, "", new File(folder.getRoot(), "none.jpg").getPath(), listener)));
        assertEquals(0, server.getRequestCount());

        // An existing file makes the client fetch the STS token first. The upload still reports
        // failed.
        assertEquals("failed", upload(() -> oss.uploadFile(RuntimeEnvironment.getApplication(),
                HDOssManager.TYPE_COMMON, "", photo.getPath(), listener)));
        assertEquals("/api/v1/base/assume-role-for-fe", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        // With the extra true flag, the upload succeeds. The key is hdteach/prod/comment/, the
        // user id and a 17-digit stamp, ending in .png even for a .jpg source.
        String downgraded = upload(() -> oss.uploadFile(RuntimeEnvironment.getApplication(),
                HDOssManager.TYPE_COMMON, "", photo.getPath(), listener, true));
        assertTrue(downgraded, downgraded.matches("success hdteach/prod/comment/u1/\\d{17}\\.png"));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals("failed", upload(() -> oss.uploadBitmap(RuntimeEnvironment.getApplication(),
                HDOssManager.TYPE_COMMON, bitmap, "", listener)));

        // uploadBitmapNoCompression takes an HDBaseActivity and shows a progress dialog on it. The
        // dialog's message is empty here.
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertEquals("failed", upload(() -> oss.uploadBitmapNoCompression(page, HDOssManager.TYPE_COMMON,
                new byte[]{1, 2, 3}, "http://teach/callback", listener)));
        assertEquals("", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /**
     * A bare subclass, public and static, so that Robolectric can build it.
     */
    public static class Page extends HDBaseActivity {
    }
}
