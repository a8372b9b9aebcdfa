package com.calvario.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvario.sdk.Wait;
import com.calvario.sdk.hybridengine.navigation.NavigatorType;
import com.calvario.sdk.ui.R;
import com.calvario.sdk.ui.activity.HDBaseActivity;
import com.calvario.sdk.ui.dialog.HDAlertDialog;
import com.calvario.sdk.ui.dialog.LoadingDialog;
import com.calvario.sdk.ui.popup.HDSoftKeyboardPopup;
import com.calvario.sdk.weex.config.HDWeexConfig;
import com.calvario.sdk.weex.config.HDWeexListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ContainersTest extends PageTestBase {

    @Test
    public void weexBundleIsFetchedSignedAndRendered() throws Exception {
        Activity page = weex();
        assertEquals("WeexContainerActivity[weex page]", AppHost.describe(page));
        // No user token is stored, so token is empty; the sign depends on it and only its
        // 32-hex-digit form is checked.
        assertTrue(server.takeRequest().getPath().matches("/page\\.js\\?&token=&sign=[0-9a-f]{32}"));
    }

    @Test
    public void failedBundleReachesTheAppsDowngrade() throws Exception {
        List<String> calls = new ArrayList<>();
        new HDWeexConfig.Builder().setWeexListener(new HDWeexListener() {
            @Override
            public boolean downgrade(Activity activity, String ip, String name, String bundleUrl, String errMsg) {
                calls.add(ip + " " + name + " " + bundleUrl + " " + errMsg);
                return true;
            }

            @Override
            public void postException(String message) {
                calls.add("exception " + message);
            }
        }).build();
        Activity page = AppHost.open(NavigatorType.WEEX, "missing.js");
        // Both callbacks arrive asynchronously; wait until exactly two have been recorded.
        Wait.until(() -> calls.size() == 2);
        String ip = server.url("/").toString();
        assertEquals("exception 404 Client Error", calls.get(0));
        // The downgrade gets the server root as ip, the bundle path as name and the full bundle
        // URL.
        assertEquals(ip + " /missing.js " + ip + "missing.js 404 Client Error", calls.get(1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pagesShowAlertsWithEitherKindOfListener() throws Exception {
        HDBaseActivity page = (HDBaseActivity) web();
        List<String> clicks = new ArrayList<>();
        page.alert("T", "M", "OK", "No", v -> clicks.add("ok"), v -> clicks.add("no"), false, false);
        HDAlertDialog alert = (HDAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(page.isAlertShowing());
        assertEquals("M", ((TextView) alert.findViewById(R.id.message_view)).getText().toString());
        // Cancel runs the second listener ("no") and closes the alert.
        alert.findViewById(R.id.cancel_view).performClick();
        assertFalse(page.isAlertShowing());

        // The cast picks the DialogInterface overload, which shows a platform AlertDialog instead
        // of HDAlertDialog; the lambda alone would be ambiguous.
        page.alert("T2", "M2", "Yes", (DialogInterface.OnClickListener) (d, which) -> clicks.add("yes"), "No", null);
        AlertDialog system = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("M2", shadowOf(system).getMessage().toString());
        system.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog button clicks are delivered through a handler message, so "yes" is recorded
        // only after idling.
        AppHost.idle();

        // With the trailing true, a confirm tap runs its listener but leaves the dialog open until
        // dismissHDAlertDialog.
        page.customAlert("T3", "M3", "Keep", v -> clicks.add("keep"), null, null, true);
        Dialog custom = ShadowDialog.getLatestDialog();
        custom.findViewById(R.id.confirm_view).performClick();
        assertTrue(custom.isShowing());
        page.dismissHDAlertDialog();
        assertFalse(custom.isShowing());
        // With no confirm text, the confirm button is hidden and only the cancel text shows.
        page.customAlert("Notice", "Class starts at 9", null, "Got it", null, true);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Notice", ((TextView) notice.findViewById(R.id.title_view)).getText().toString());
        assertEquals("Class starts at 9", ((TextView) notice.findViewById(R.id.message_view)).getText().toString());
        assertEquals("Got it", ((TextView) notice.findViewById(R.id.cancel_view)).getText().toString());
        assertEquals(View.GONE, notice.findViewById(R.id.confirm_view).getVisibility());
        assertEquals(List.of("no", "yes", "keep"), clicks);
    }

    @Test
    public void pagesShowToastsProgressAndLoading() throws Exception {
        HDBaseActivity page = (HDBaseActivity) weex();
        page.toast("Copied");
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        page.showProgressDialog("Sending");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        page.dismissProgressDialog();
        assertFalse(progress.isShowing());
        page.showLoading("Loading");
        assertTrue(page.isShowLoading() && ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        page.hideLoading();
        assertFalse(page.isShowLoading());
    }

    @Test
    public void keyboardTagPopupShowsItsTagsAndReportsATap() throws Exception {
        HDBaseActivity page = (HDBaseActivity) web();
        HDSoftKeyboardPopup popup = new HDSoftKeyboardPopup(page, new String[]{"Great", "Late"});
        List<Integer> taps = new ArrayList<>();
        popup.setOnItemClickListener(taps::add);
        popup.show(300, 600);
        assertTrue(popup.isShowing());
        RecyclerView tags = (RecyclerView) shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        // Popup content is not laid out on its own in Robolectric; measuring and laying out
        // creates the tag rows.
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 200);
        assertEquals("Late", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        // The listener receives the tapped position, not the tag text.
        assertEquals(List.of(1), taps);
        popup.dismiss();
        assertFalse(popup.isShowing());
    }
}
