package com.calvario.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.TextView;

import com.calvario.sdk.Wait;
import com.calvario.sdk.picture.HDPictureConfig;
import com.calvario.sdk.ui.R;
import com.calvario.sdk.ui.dialog.ProgressDialog;
import com.calvario.sdk.weex.activity.WeexContainerActivity;
import com.calvario.teach.activity.MainActivity;
import com.calvario.teach.manager.DownloadManager;
import com.calvario.teach.manager.version.DownloadOperation;
import com.calvario.teach.picture.PictureSelectorEngineImp;
import com.calvario.teach.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Path is MockWebServer's default; a failed version check or download must still leave the app
 * able to open the home page.
 */
public class AppStartTest extends PageTestBase {
    /**
     * Only the length of this body matters: each download test compares it with the saved file's
     * size.
     */
    private static final byte[] APK = new byte[10000];

    /**
     * Builds the version-check reply. Here updateType 1 shows the update dialog and 3 fetches a
     * patch silently; downloadPath is made absolute against the mock server so the download
     * reaches it.
     */
    private String update(int type, String downloadPath) {
        return "{\"data\":{\"checkAppVersionResultDto\":{\"newestVersionName\":\"2.0.0\",\"downloadPath\":\""
                + server.url(downloadPath) + "\",\"info\":\"Faster pages\",\"updateType\":" + type + "}}}";
    }

    private Activity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * MainActivity finishes once its start tasks end, and only then is the next activity started,
     * so wait for the finish before taking it.
     */
    private Activity home(Activity main) throws Exception {
        Wait.until(main::isFinishing);
        Activity home = AppHost.startNext();
        assertEquals(WeexContainerActivity.class, home.getClass());
        assertEquals("/index.js", home.getIntent().getStringExtra("extra_bundle_url"));
        return home;
    }

    @Test
    public void noUpdateOpensTheHomePageAfterTheStartTasks() throws Exception {
        serve(request -> new MockResponse().setBody("{\"data\":{\"checkAppVersionResultDto\":{\"updateType\":0}}}"));
        // Set before the start so the deviceId at the end of the checked request path is known
        // ("a1b2").
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // The start services must run before the picture engine can be checked.
        AppHost.runStartedServices();
        assertTrue(HDPictureConfig.getInstance().getPictureSelectorEngine() instanceof PictureSelectorEngineImp);
        home(launch());
        assertEquals("/api/v1/avm/check-version-update-info?appCode=1&channelCode=2&channelType=official"
                + "&currentAppVersionName=1.0.0&deviceId=a1b2", server.takeRequest().getPath());
    }

    @Test
    public void failedCheckOpensTheHomePage() throws Exception {
        // With the server down the version check fails on connect; the start must still reach the
        // home page.
        server.shutdown();
        home(launch());
    }

    @Test
    public void silentUpdateFetchesThePatchAndOpensHome() throws Exception {
        serve(request -> request.getPath().startsWith("/api/") ? new MockResponse().setBody(update(3, "/hd.apatch"))
                : new MockResponse().setBody("patch"));
        // Mounted before launch so the patch fetch finds external storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home(launch());
        List<String> paths = new ArrayList<>();
        // The version check, the home bundle and the patch fetch arrive in no fixed order, so take
        // all three and only require the patch among them.
        for (int i = 0; i < 3; i++) {
            paths.add(server.takeRequest(5, TimeUnit.SECONDS).getPath());
        }
        assertTrue(paths.toString(), paths.contains("/hd.apatch"));
    }

    private ProgressDialog acceptUpdate(MockResponse apk) throws Exception {
        serve(request -> request.getPath().startsWith("/api/") ? new MockResponse().setBody(update(1, "/app.apk")) : apk);
        Activity main = launch();
        // The update dialog appears only after the check reply arrives on another thread, so poll
        // for its title.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && AppHost.describe(main).contains("发现新版本"));
        assertEquals("MainActivity[] | dialog[发现新版本, Faster pages, 立即更新]", AppHost.describe(main));
        // Confirming starts the progress page and a DownloadService; the service is run by hand so
        // the download begins.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_view).performClick();
        ProgressDialog progress = (ProgressDialog) AppHost.startNext();
        AppHost.runStartedServices();
        return progress;
    }

    private static String progressText(Activity progress) {
        return ((TextView) progress.findViewById(R.id.dwd_progress_text_view)).getText().toString();
    }

    @Test
    public void acceptedUpdateDownloadsTheApkAndOffersItsInstall() throws Exception {
        ProgressDialog progress = acceptUpdate(new MockResponse().setBody(new Buffer().write(APK)));
        Wait.until(() -> "下载成功".equals(progressText(progress)));
        // The install URI goes through the FileProvider, and the file name comes from the version:
        // "calvario_v" + "2.0.0" + ".apk".
        assertEquals("content://com.calvario.teach.fileProvider/files/calvario_v2.0.0.apk", awaitInstall().getDataString());
        assertEquals(APK.length, new File(RuntimeEnvironment.getApplication().getFilesDir(), "calvario_v2.0.0.apk").length());
    }

    @Test
    public void apkOfUnknownLengthIsInstalledDespiteASecondStartWithoutInstall() throws Exception {
        // A chunked body has no Content-Length. The throttle (2048 bytes per 100 ms, about 500 ms
        // for 10000 bytes) keeps the download running while the second start arrives.
        serve(request -> new MockResponse().setChunkedBody(new Buffer().write(APK), 1024).throttleBody(2048, 100, TimeUnit.MILLISECONDS));
        String url = server.url("/app.apk").toString();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Cleared so the two services taken below are exactly the two starts made here.
        app.clearStartedServices();
        // Same URL twice: the first start asks for install, the second does not, and the install
        // must still happen.
        DownloadOperation.downloadApk(RuntimeEnvironment.getApplication(), url, true, "2.0.0");
        DownloadOperation.downloadApk(RuntimeEnvironment.getApplication(), url, false, "2.0.0");
        // Both intents go to one service instance with start ids 1 and 2, as a running service
        // would receive them.
        Robolectric.buildService(DownloadService.class, app.getNextStartedService()).create().startCommand(0, 1)
                .withIntent(app.getNextStartedService()).startCommand(0, 2);
        assertEquals(APK.length, new File(RuntimeEnvironment.getApplication().getFilesDir(), awaitInstall().getData().getLastPathSegment()).length());
    }

    /**
     * Advances the main looper one second per poll so posted callbacks run; activities other than
     * ACTION_VIEW are skipped and the first ACTION_VIEW is returned.
     */
    private static Intent awaitInstall() throws Exception {
        List<Intent> install = new ArrayList<>();
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install.add(next);
            }
            return !install.isEmpty();
        });
        return install.get(0);
    }

    @Test
    public void missingApkShowsTheDownloadFailure() throws Exception {
        ProgressDialog progress = acceptUpdate(new MockResponse().setResponseCode(404));
        Wait.until(() -> {
            // The failure text is set from a posted callback, so the looper is advanced on each
            // poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "下载失败".equals(progressText(progress));
        });
    }

    @Test
    public void patchIsKeptOnlyWhenItsMd5Matches() throws Exception {
        serve(request -> new MockResponse().setBody("patch"));
        List<Integer> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        };
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        String url = server.url("/hd.apatch").toString();
        // startDownload here returns whether the patch was kept. The first digest is the one
        // expected to match the served body "patch".
        assertTrue(manager.startDownload(handler, url, "e5c5e6dae38b284e8cf0bd1fb0efac03", "2.0.1"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "0000" cannot equal an MD5 digest, so the patch is refused and must not be left on
        // storage.
        assertTrue(!manager.startDownload(handler, url, "0000", "2.0.1"));
        assertTrue(!new File(DownloadManager.PATCH_SD_PATH, DownloadManager.PATCH_NAME).exists());
        // Handler messages are delivered only once the main looper idles, so results are read
        // after this.
        AppHost.idle();
        assertEquals(List.of(DownloadManager.DOWNLOAD_COMPLETE, DownloadManager.DOWNLOAD_FAIL), results);
    }
}
