package com.calvario.sdk.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvario.sdk.picture.adapter.ContentPagerAdapter;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.picture.config.PictureMimeType;
import com.calvario.sdk.picture.crash.PictureSelectorCrashUtils;
import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.listener.OnResultCallbackListener;
import com.calvario.sdk.picture.vedio.view.VideoFrameListView;
import com.calvario.teach.AppHost;
import com.calvario.teach.picture.GlideEngine;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs the picture selector and preview against a fake MediaStore. AppHost hands over each
 * activity they start.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final OnResultCallbackListener<LocalMedia> listener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            for (LocalMedia media : result) {
                results.add(media.getPath());
            }
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void setUp() {
        new HDBaseConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).build();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before the inserts so the rows land in this provider. Queries return them
        // newest first, so d.png is item 0.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        insert("/sdcard/DCIM/a.jpg", "image/jpeg");
        insert("/sdcard/DCIM/b.gif", "image/gif");
        insert("/sdcard/DCIM/v.mp4", "video/mp4");
        insert("/sdcard/DCIM/c.png", "image/png");
        insert("/sdcard/DCIM/d.png", "image/png");
    }

    /**
     * Every row gets the same bucket and a 100x100 size. Only the path and the type differ.
     */
    private void insert(String path, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "DCIM");
        values.put(MediaStore.MediaColumns.WIDTH, 100);
        values.put(MediaStore.MediaColumns.HEIGHT, 100);
        activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    /**
     * The device's MediaStore: keeps inserted rows and answers queries with them, newest first.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection. A value that was never inserted comes back
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int column = 0; column < projection.length; column++) {
                    row[column] = rows.get(i).get(projection[column]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Row URIs are numbered from 1, in insert order.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Takes the next started activity from AppHost and checks its class.
     */
    private static <T extends Activity> T next(Class<T> type) {
        Activity next = AppHost.startNext();
        assertEquals(type, next.getClass());
        return type.cast(next);
    }

    private static RecyclerView grid(Activity picker) {
        RecyclerView grid = picker.findViewById(R.id.picture_recycler);
        // A fixed 1080x1920 layout, so the grid has laid-out children to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void appShowListsImagesWithoutGifsAndGivesTheTwoPicks() {
        com.calvario.teach.picture.HDPictureManager.getInstance().show(activity, null, PictureMimeType.ofImage(), 2, false, listener);
        PictureSelectorActivity picker = next(PictureSelectorActivity.class);
        RecyclerView grid = grid(picker);
        // Images without the gif give 3 of the 5 rows: d.png, c.png and a.jpg, newest first.
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        // A third pick over the limit of 2 is refused with a toast. The result keeps the pick
        // order: d.png, then a.jpg.
        grid.getChildAt(1).performClick();
        assertEquals("最多可以选择2张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.picture_done).performClick();
        assertEquals(Arrays.asList("/sdcard/DCIM/d.png", "/sdcard/DCIM/a.jpg"), results);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void sdkShowNeedsTheMinimumAndBackCancels() {
        HDPictureManager.getInstance().show(activity, new ArrayList<>(), PictureMimeType.ofAll(), 9, false,
                GlideEngine.createGlideEngine(), listener);
        PictureSelectorActivity picker = next(PictureSelectorActivity.class);
        // ofAll shows 4 of the 5 rows.
        assertEquals(4, grid(picker).getAdapter().getItemCount());
        // Done with nothing picked shows a toast and sends no result. Back then reports cancel.
        picker.findViewById(R.id.picture_done).performClick();
        assertEquals("至少选择1项", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        picker.onBackPressed();
        assertEquals(Collections.singletonList("cancel"), results);
    }

    @Test
    public void preselectedItemsComeBackOnDone() {
        LocalMedia chosen = new LocalMedia("/sdcard/DCIM/v.mp4", "video/mp4", "DCIM", 100, 100);
        HDPictureManager.getInstance().show(activity, Collections.singletonList(chosen), PictureMimeType.ofAll(), 9, false,
                GlideEngine.createGlideEngine(), listener);
        PictureSelectorActivity picker = next(PictureSelectorActivity.class);
        // The done label counts the preselected item, which is 1 here.
        assertEquals("完成(1)", ((TextView) picker.findViewById(R.id.picture_done)).getText().toString());
        picker.findViewById(R.id.picture_done).performClick();
        assertEquals(Collections.singletonList("/sdcard/DCIM/v.mp4"), results);
    }

    @Test
    public void resultWithoutAListenerGoesToTheAppsCallback() {
        // AppHost's started services run first. With a null listener, the result shows up only in
        // the MyResultCallback log.
        AppHost.runStartedServices();
        com.calvario.teach.picture.HDPictureManager.getInstance().show(activity, null, PictureMimeType.ofVideo(), 1, false, null);
        PictureSelectorActivity picker = next(PictureSelectorActivity.class);
        // With ofVideo, v.mp4 is the only row, at item 0.
        grid(picker).getChildAt(0).performClick();
        picker.findViewById(R.id.picture_done).performClick();
        assertTrue(ShadowLog.getLogsForTag("MyResultCallback").stream()
                .anyMatch(log -> log.msg.equals("MyResultCallback onResult:/sdcard/DCIM/v.mp4")));
    }

    @Test
    public void takeGivesTheCamerasFile() throws Exception {
        HDPictureManager.getInstance().take(activity, GlideEngine.createGlideEngine(), listener);
        PictureSelectorActivity picker = next(PictureSelectorActivity.class);
        // take opens the camera with an output URI from the app's file provider. The test writes
        // the photo there itself before delivering RESULT_OK.
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.calvario.teach.pictureFileProvider", output.getAuthority());
        // The URI's last segment is the file name inside the app's external Pictures dir.
        File photo = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList(photo.getPath()), results);
    }

    @Test
    public void previewOpensOnTheGivenPageAndATapCloses() {
        // The remote mp4 opens a web video page, and the 100x400 image uses the long-image view.
        List<LocalMedia> medias = new ArrayList<>(Arrays.asList(
                new LocalMedia("/sdcard/DCIM/a.jpg", "image/jpeg", "DCIM", 100, 100),
                new LocalMedia("/sdcard/DCIM/c.png", "image/png", "DCIM", 100, 100),
                new LocalMedia("https://img.example/clip.mp4", null, null, 0, 0),
                new LocalMedia("/sdcard/DCIM/long.png", "image/png", "DCIM", 100, 400)));
        com.calvario.teach.picture.HDPictureManager.getInstance().preview(activity, medias, 1);
        HDExternalPreviewActivity preview = next(HDExternalPreviewActivity.class);
        // The title is 1-based, so index 1 of 4 media shows "2/4".
        assertEquals("2/4", ((TextView) preview.findViewById(R.id.title_view)).getText().toString());
        ViewPager pager = preview.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((ContentPagerAdapter) pager.getAdapter()).getItem(2) instanceof WebVedioPlayFragment);
        assertEquals(View.VISIBLE, ((ImagePreviewFragment) ((ContentPagerAdapter) pager.getAdapter()).getItem(3))
                .getView().findViewById(R.id.long_image_preview).getVisibility());
        ((ImagePreviewFragment) ((ContentPagerAdapter) pager.getAdapter()).getItem(1)).getView()
                .findViewById(R.id.image_preview).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewSurvivesRecreationAndAPercentInAPath() {
        List<LocalMedia> medias = new ArrayList<>(Arrays.asList(
                new LocalMedia("/sdcard/DCIM/100%.jpg", "image/jpeg", "DCIM", 100, 100),
                new LocalMedia("/sdcard/DCIM/c.png", "image/png", "DCIM", 100, 100)));
        com.calvario.teach.picture.HDPictureManager.getInstance().preview(activity, medias, 1);
        // The activity is built from the intent that was actually started, so the recreate keeps
        // the same extras, including the % in the first path.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<HDExternalPreviewActivity> preview = Robolectric.buildActivity(HDExternalPreviewActivity.class, intent).setup();
        // After recreation, the pager keeps both pages and the selected page.
        preview.recreate();
        ViewPager pager = preview.get().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void cropWritesTheTrimmedCopyToTheDestinationOrBesideTheSource() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        java.nio.file.Files.write(source.toPath(), new byte[]{1, 2, 3, 4});
        File destination = new File(source.getParent(), "lesson.mp4");
        // A length of 4, the same as the source, means the whole content reached the destination.
        HDPictureManager.getInstance().crop(source.getPath(), destination.getPath());
        assertEquals(4, destination.length());
        // An empty destination writes beside the source as name-crop plus the extension, so
        // clip.mp4 gives clip-crop.mp4.
        HDPictureManager.getInstance().crop(source.getPath(), "");
        File cropped = new File(source.getParent(), "clip-crop.mp4");
        assertEquals(4, cropped.length());
    }

    @Test
    public void videoFrameListLaysOutOneFramePerSecondAndReportsTheRange() {
        String path = "/sdcard/DCIM/clip.mp4";
        // A 25000 ms duration gives 25 one-second frame items plus one leading item.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "25000");
        FrameLayout parent = new FrameLayout(activity);
        VideoFrameListView view = new VideoFrameListView(activity);
        parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200));
        view.init(activity, new PLMediaFile(path), 10);
        List<String> ranges = new ArrayList<>();
        view.setOnVideoRangeChangedListener(new VideoFrameListView.OnVideoRangeChangedListener() {
            @Override
            public void onVideoRangeChangeKeyDown() {
            }

            @Override
            public void onVideoRangeChanged(long beginTime, long endTime) {
                ranges.add(beginTime + "-" + endTime);
            }
        });
        view.addBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 200);
        RecyclerView frames = view.findViewById(R.id.recycler_view);
        assertEquals(1 + 25, frames.getAdapter().getItemCount());
        // There is a 16dp header on each side, and the 10 from init frames fill the rest. For
        // example, a width of 1080 at density 3 gives (1080 - 96) / 10 = 98 px per frame.
        int header = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        assertEquals((width - 2 * header) / 10, frames.getChildAt(1).getWidth());

        View slider = view.findViewById(R.id.range_slider);
        // A down and an up at a quarter of the width produce exactly one range report, 2500-10000
        // ms.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 4f, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width / 4f, 10, 0));
        assertEquals(Collections.singletonList("2500-10000"), ranges);
    }

    @Test
    public void crashListenerHearsFirstThenThePreviousHandler() {
        // The default handler is process-wide. The finally block restores it so later tests keep
        // theirs.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> results.add("previous"));
            // Installed after the "previous" handler, so init chains to it. The app listener hears
            // first, then the earlier handler.
            PictureSelectorCrashUtils.init((thread, e) -> results.add("app " + e.getMessage()));
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
            assertEquals(Arrays.asList("app boom", "previous"), results);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
