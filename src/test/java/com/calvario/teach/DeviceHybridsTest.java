package com.calvario.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.calvario.sdk.hybridengine.hybrid.DeviceHybrid;
import com.calvario.sdk.hybridengine.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceHybridsTest extends PageTestBase {

    /**
     * The first-ask flag persists in shared preferences between tests; clearing it makes every
     * test start with the permission request.
     */
    @Before
    public void forgetCallPermissionAsk() {
        SpUtil.getInstance().clearKey(DeviceHybrid.firstCallPhone);
    }

    private static int statusBarPx(Activity page) {
        int id = page.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return page.getResources().getDimensionPixelSize(id);
    }

    @Test
    public void deviceInfoGivesTheStatusBarInEachPagesUnits() throws Exception {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Activity weex = weex();
        int px = statusBarPx(weex);
        // Weex pages get the status bar in a 750-unit-wide scale, web pages in dp. E.g. 72 px on a
        // 1080-px, density 3 screen gives 50 and 24; both are truncated to int.
        assertEquals((int) (px * 750f / metrics.widthPixels),
                data(AppHost.call(weex, "standard", "getDeviceInfo", "{}")).getIntValue("statusBarHeight"));
        Activity web = web();
        assertEquals((int) (px / metrics.density),
                data(AppHost.call(web, "standard", "getDeviceInfo", "{}")).getIntValue("statusBarHeight"));
        // screenWidth stays in raw pixels.
        assertEquals(metrics.widthPixels, data(AppHost.call(web, "standard", "getDeviceInfo", "{}")).getIntValue("screenWidth"));
    }

    @Test
    public void callAsksPermissionOnceThenPointsToSettings() throws Exception {
        Activity page = weex();
        // The first call without permission only requests it and answers nothing.
        assertNull(AppHost.call(page, "standard", "call", "{\"phonenumber\":\"10086\"}"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // A second call after the request points to the app's settings.
        AppHost.call(page, "standard", "call", "{\"phonenumber\":\"10086\"}");
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限请求", shadowOf(settings).getTitle().toString());
        // Cleared so the next started activity is the settings page.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // The missing-number check is made after the permission path.
        assertFails("phone number is null", AppHost.call(page, "standard", "call", "{}"));
    }

    @Test
    public void callWithPermissionDialsAfterConfirming() throws Exception {
        // With the permission granted, the call asks for confirmation before dialing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity page = weex();
        AppHost.call(page, "standard", "call", "{\"phonenumber\":\"10086\"}");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打 10086", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void statusBarCanBeHiddenColouredAndSwitched() throws Exception {
        Activity page = weex();
        View decor = page.getWindow().getDecorView();
        AppHost.call(page, "standard", "hideStatusBar", "{}");
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        // Hiding also makes the status bar transparent.
        assertEquals(0, page.getWindow().getStatusBarColor());
        AppHost.call(page, "standard", "setStatusBarColor", "{\"barColor\":\"#FF0000\"}");
        // "#FF0000" is parsed with full alpha.
        assertEquals(0xFFFF0000, page.getWindow().getStatusBarColor());
        assertFails("barColor is null", AppHost.call(page, "standard", "setStatusBarColor", "{}"));
        // isDark true sets the light-status-bar flag (dark icons); false clears it.
        AppHost.call(page, "standard", "setStatusBarMode", "{\"isDark\":true}");
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        AppHost.call(page, "standard", "setStatusBarMode", "{\"isDark\":false}");
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void orientationAndNetworkTypeAnswer() throws Exception {
        Activity page = web();
        // The orientation is passed through as is; in ActivityInfo, 0 is landscape.
        assertTrue(AppHost.call(page, "standard", "setOrientation", "{\"orientation\":0}").getBoolean("success"));
        assertEquals(0, page.getRequestedOrientation());
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", data(AppHost.call(page, "standard", "getNetInfo", "{}")).getString("networkType"));
    }

    @Test
    public void notificationsAreCheckedAndTheirSettingsOpened() throws Exception {
        Activity page = weex();
        assertEquals(true, data(AppHost.call(page, "standard", "checkNotifyPermit", "{}")).getBoolean("allow"));
        assertTrue(AppHost.call(page, "standard", "openNotifySetting", "{}").getBoolean("success"));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void clipboardCopiesAndPastes() throws Exception {
        Activity page = weex();
        assertTrue(AppHost.call(page, "standard", "clipboardCopy", "{\"content\":\"hello\"}").getBoolean("success"));
        assertEquals("hello", data(AppHost.call(page, "standard", "clipboardPaste", "{}")).getString("content"));
    }
}
