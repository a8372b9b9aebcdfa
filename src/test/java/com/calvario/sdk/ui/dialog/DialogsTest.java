package com.calvario.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.calvario.sdk.Wait;
import com.calvario.sdk.ui.R;
import com.calvario.sdk.ui.glide.GlideRoundTransform;
import com.calvario.sdk.ui.model.AlertParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * Listener results go here in the order they arrive. JUnit makes a new instance for each test,
     * so every test starts with an empty list.
     */
    private final List<Object> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int visibility(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void alertWithButtonListReportsTheTappedIndex() {
        // The JSON has no clickDismiss key, so the next assertion pins that field's default to
        // true.
        AlertParams params = JSON.parseObject("{\"title\":\"T\",\"message\":\"M\",\"buttons\":[\"a\",\"b\"]}", AlertParams.class);
        assertTrue(params.clickDismiss);
        HDAlertDialog dialog = new HDAlertDialog(activity, params, position -> clicks.add(position), true);
        dialog.show();
        assertEquals("T", text(dialog, R.id.title_view));
        assertEquals("M", text(dialog, R.id.message_view));
        // A button list fills button_layout with one child per entry and hides the custom confirm
        // and cancel row.
        assertEquals(View.GONE, visibility(dialog, R.id.custom_button_layout));
        android.widget.LinearLayout buttons = dialog.findViewById(R.id.button_layout);
        assertEquals(2, buttons.getChildCount());
        // Taps the second entry, so the listener should get its zero-based index, 1.
        buttons.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicks);
    }

    @Test
    public void alertConfirmAndCancelAnswerAndDismissUnlessTold() {
        // The last argument is false, so the confirm tap below must leave the dialog showing.
        HDAlertDialog dialog = new HDAlertDialog(activity, "T", "M", "OK", "No",
                v -> clicks.add("ok"), v -> clicks.add("no"), false);
        dialog.show();
        assertEquals("OK", text(dialog, R.id.confirm_view));
        assertEquals("No", text(dialog, R.id.cancel_view));
        dialog.findViewById(R.id.confirm_view).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_view).performClick();
        assertEquals(Arrays.asList("ok", "no"), clicks);

        // Dismissing is on and both listeners are null; a confirm tap must still close the dialog.
        HDAlertDialog dismissing = new HDAlertDialog(activity, "T", "M", "OK", "No", null, null, true);
        dismissing.show();
        dismissing.findViewById(R.id.confirm_view).performClick();
        assertFalse(dismissing.isShowing());
    }

    @Test
    public void alertWithoutTitleOrConfirmHidesThem() {
        // An empty title and a null confirm text each hide their view. The divider next to the
        // confirm button goes with it, and cancel stays.
        HDAlertDialog dialog = new HDAlertDialog(activity, "", "M", null, "No", null, null, true);
        dialog.show();
        assertEquals(View.GONE, visibility(dialog, R.id.title_view));
        assertEquals(View.GONE, visibility(dialog, R.id.confirm_view));
        assertEquals(View.GONE, visibility(dialog, R.id.btn_line));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.cancel_view));
    }

    @Test
    public void bottomDialogListsRowsReportsTapsAndCancels() {
        HDBottomDialog dialog = new HDBottomDialog(activity, new ArrayList<>(Arrays.asList("x", "y", "z")));
        dialog.setOnItemClickListener(position -> clicks.add(position));
        dialog.show();
        RecyclerView rows = dialog.findViewById(R.id.data_view);
        // The list is measured and laid out by hand so that its rows exist as children before
        // getChildAt reads them.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView second = (TextView) rows.getChildAt(1);
        assertEquals("y", second.getText().toString());
        second.performClick();
        assertEquals(Arrays.asList(1), clicks);
        dialog.findViewById(R.id.cancel_view).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsItsMessageOrHidesAnEmptyOne() {
        LoadingDialog dialog = new LoadingDialog(activity, "Loading", 1);
        dialog.show();
        assertEquals("Loading", text(dialog, R.id.message_view));
        // A null message hides the message view instead of showing empty text.
        LoadingDialog silent = new LoadingDialog(activity, null);
        silent.show();
        assertEquals(View.GONE, visibility(silent, R.id.message_view));
    }

    @Test
    public void naviDialogWithNoMapAppListsAllAndToastsOnTap() {
        NaviSelectDialog dialog = new NaviSelectDialog(activity);
        // No map package is installed, so the option rows stay visible with their status line.
        // Tapping one shows the toast and closes the dialog.
        dialog.setData("Home", 30.1, 120.2, 0, 0, null);
        dialog.show();
        assertEquals(View.VISIBLE, visibility(dialog, R.id.hd_amap_navi_layout));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.dwd_tx_status_view));
        dialog.findViewById(R.id.hd_amap_navi_layout).performClick();
        assertEquals("你的设备上尚未安装对应应用，请下载后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void naviDialogOpensTheInstalledMapApp() {
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        // Only this map package is installed. The dialog then hides the absent app's option and
        // the present app's status line.
        shadowOf(activity.getPackageManager()).installPackage(tencent);
        NaviSelectDialog dialog = new NaviSelectDialog(activity);
        dialog.setData("Home", 30.1, 120.2);
        dialog.show();
        assertEquals(View.GONE, visibility(dialog, R.id.hd_amap_navi_layout));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.dwd_tx_navi_layout));
        assertEquals(View.GONE, visibility(dialog, R.id.dwd_tx_status_view));
        dialog.findViewById(R.id.dwd_tx_navi_layout).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.map", started.getPackage());
        // The intent data is the route URI with the destination name and its coordinates appended
        // as lat,lng.
        assertTrue(started.getDataString().startsWith("qqmap://map/routeplan"));
        assertTrue(started.getDataString().endsWith("&to=Home&tocoord=30.1,120.2"));
    }

    @Test
    public void shareDialogShowsTheListedTypesAndAnswers() {
        // Only the listed types are shown. One type is listed, so the empty placeholder stays
        // hidden.
        ShareDialog dialog = new ShareDialog(activity, Arrays.asList("wechat"));
        dialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onWechat() {
                clicks.add("wechat");
            }

            @Override
            public void onWechatMoment() {
                clicks.add("moment");
            }
        });
        dialog.show();
        assertEquals(View.VISIBLE, visibility(dialog, R.id.share_wechat));
        assertEquals(View.GONE, visibility(dialog, R.id.share_wechat_moments));
        assertEquals(View.GONE, visibility(dialog, R.id.empty_view));
        dialog.findViewById(R.id.share_wechat).performClick();
        assertEquals(Arrays.asList("wechat"), clicks);
        dialog.findViewById(R.id.cancel_view).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageDialogRequestsAndShowsTheServedImage() throws Exception {
        MockWebServer server = new MockWebServer();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8x6 PNG so the served body can be decoded as an image.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        HDImageDialog dialog = new HDImageDialog(activity, server.url("/cover.png").toString());
        dialog.show();
        ImageView image = dialog.findViewById(R.id.image_view);
        // The image loads off the main thread. Waiting for a drawable means the request has
        // reached the server before takeRequest, which blocks until one arrives.
        Wait.until(() -> image.getDrawable() != null);
        assertEquals("/cover.png", server.takeRequest().getPath());
        // The expected width of 280 does not come from the 8-pixel-wide image.
        assertEquals(280, image.getWidth());
        server.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundTransformsKeepTheirOwnRadius() {
        GlideRoundTransform small = new GlideRoundTransform(4);
        GlideRoundTransform large = new GlideRoundTransform(20);
        BitmapPool pool = Glide.get(activity).getBitmapPool();
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        // Each transform gets its own resource over the same red source, so the two results differ
        // only by radius.
        Bitmap smallRound = small.transform(activity, BitmapResource.obtain(square, pool), 100, 100).get();
        Bitmap largeRound = large.transform(activity, BitmapResource.obtain(square, pool), 100, 100).get();
        // Point (3,3) is about 1.4 from the centre of a 4-radius corner arc, which puts it inside
        // the arc, and about 24 from the centre of a 20-radius arc, which puts it outside. The
        // test fails if both transforms end up with the same radius.
        assertEquals(Color.RED, smallRound.getPixel(3, 3));
        assertEquals(Color.TRANSPARENT, largeRound.getPixel(3, 3));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void progressMarkerSitsOverTheEndOfTheFill() throws Exception {
        ProgressDialog progress = Robolectric.buildActivity(ProgressDialog.class).setup().get();
        ProgressBar bar = progress.findViewById(R.id.dwd_progress_bar);
        View marker = progress.findViewById(R.id.dwd_progress_img);
        // Progress is set only once the bar has a width.
        Wait.until(() -> bar.getWidth() > 0);
        progress.updateProgress(new Intent().putExtra("PROGRESSBAR_PROGRESS", 40));
        // The marker moves in a later layout pass, so wait until both the progress and that layout
        // have settled.
        Wait.until(() -> bar.getProgress() == 40 && !marker.isLayoutRequested());
        // This is the x of the fill's end. For example, a 1000 px bar with its left at 40 gives 40
        // + 1000 * 40 / 100 = 440.
        int fillEnd = bar.getLeft() + bar.getWidth() * 40 / 100;
        assertTrue(marker.getLeft() + " vs " + fillEnd, Math.abs(marker.getLeft() - fillEnd) <= 6);
    }
}
