package com.calvario.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.http.weex.WeexOkHttpClient;
import com.calvario.sdk.util.ShareStoreHelper;
import com.calvario.sdk.weex.activity.WeexContainerActivity;
import com.calvario.teach.activity.common.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

public class PageHybridsTest extends PageTestBase {
    private static final String VERSION_TIP = "The current version is too low, please upgrade to the latest version.";

    @Test
    public void unknownMethodsAnswerTheVersionMessage() throws Exception {
        // Unknown methods, and an empty method name, answer this tip.
        assertFails(VERSION_TIP, AppHost.call(weex(), "standard", "fly", "{}"));
        assertFails(VERSION_TIP, AppHost.call(web(), "hdteach", "", "{}"));
    }

    @Test
    public void backClosesThePageOrTheTopPagesOfTheStack() throws Exception {
        Activity first = weex();
        // Without deep only the calling page closes; deep 2 closes it and the page below.
        assertNull(AppHost.call(first, "standard", "back", "{}"));
        assertTrue(first.isFinishing());
        Activity lower = weex();
        Activity upper = web();
        AppHost.call(upper, "standard", "back", "{\"deep\":2}");
        assertTrue(upper.isFinishing() && lower.isFinishing());
    }

    @Test
    public void backPageClosesThePagesOfThatClass() throws Exception {
        Activity weexPage = weex();
        Activity webPage = web();
        // pageId is compared with the activity's simple class name; pages of that class close even
        // when another page asks.
        AppHost.call(weexPage, "standard", "backPage", "{\"pageId\":\"WebActivity\"}");
        assertTrue(webPage.isFinishing());
        assertFalse(weexPage.isFinishing());
    }

    @Test
    public void navigationToOpensTheContainerOfItsType() throws Exception {
        Activity page = weex();
        // type h5 opens WebActivity with the full URL in "URL"; type weex gets a leading slash on
        // the bundle path.
        AppHost.call(page, "standard", "navigationTo", "{\"type\":\"h5\",\"url\":\"http://localhost/next.html\"}");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/next.html", web.getStringExtra("URL"));
        // Cleared so the next take returns the second intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppHost.call(page, "standard", "navigationTo", "{\"type\":\"weex\",\"url\":\"next.js\"}");
        Intent weex = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeexContainerActivity.class.getName(), weex.getComponent().getClassName());
        assertEquals("/next.js", weex.getStringExtra("extra_bundle_url"));
    }

    @Test
    public void postMessageReachesEverySubscribedPage() throws Exception {
        Activity weexPage = weex();
        Activity webPage = web();
        AppHost.Answers weexAnswers = new AppHost.Answers();
        AppHost.Answers webAnswers = new AppHost.Answers();
        AppHost.call(weexPage, "standard", "registerChannel", "{\"channel\":\"grades\"}", weexAnswers);
        AppHost.call(webPage, "standard", "registerChannel", "{\"channel\":\"grades\"}", webAnswers);
        // The sender receives its own message too, since it subscribed.
        AppHost.call(weexPage, "standard", "postMessage", "{\"channel\":\"grades\",\"data\":{\"score\":90}}");
        assertEquals(90, data(weexAnswers.last()).getIntValue("score"));
        assertEquals(90, data(webAnswers.last()).getIntValue("score"));
        AppHost.call(weexPage, "standard", "unregisterChannel", "{\"channel\":\"grades\"}");
        AppHost.call(webPage, "standard", "postMessage", "{\"channel\":\"grades\",\"data\":{\"score\":95}}");
        // After unregistering, the weex page keeps its last answer of 90.
        assertEquals(90, data(weexAnswers.last()).getIntValue("score"));
        assertEquals(95, data(webAnswers.last()).getIntValue("score"));
    }

    @Test
    public void needBackPressMakesBackGoBackInThePage() throws Exception {
        Activity page = web();
        // The WebView is the content view's first child.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/page.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(data(AppHost.call(page, "hdteach", "needBackPress", "{\"needBackPress\":true}")).getBoolean("needBackPress"));
        // With needBackPress true and history present, back steps back in the WebView instead of
        // finishing; after false, back finishes.
        shadowOf(webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        AppHost.call(page, "hdteach", "needBackPress", "{\"needBackPress\":false}");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void userAndAppInfoAnswer() throws Exception {
        Activity page = weex();
        // With no user stored, the data object is empty.
        assertTrue(data(AppHost.call(page, "standard", "getUserInfo", "{}")).isEmpty());
        JSONObject app = data(AppHost.call(page, "standard", "getAppInfo", "{}"));
        assertEquals("1.0.0", app.getString("version"));
        assertEquals("Calvario Teach", app.getString("name"));
        assertEquals("https://customer.example", app.getString("host"));
    }

    @Test
    public void installApkOpensTheInstallerThroughTheFileProvider() throws Exception {
        Activity page = weex();
        File apk = new File(page.getFilesDir(), "new.apk");
        Files.write(apk.toPath(), new byte[]{1});
        String params = "{\"path\":\"" + apk.getPath() + "\",\"fileProvider\":\"com.calvario.teach.fileProvider\"}";
        AppHost.call(page, "standard", "installApk", params);
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.calvario.teach.fileProvider/files/new.apk", install.getDataString());
        // Parameters are checked before the file's existence.
        assertFails("path or fileProvider is null", AppHost.call(page, "standard", "installApk", "{\"path\":\"x\"}"));
        assertFails("apk file is not exists", AppHost.call(page, "standard", "installApk",
                "{\"path\":\"/none.apk\",\"fileProvider\":\"com.calvario.teach.fileProvider\"}"));
    }

    @Test
    public void cacheSavesReadsAndRemoves() throws Exception {
        Activity page = web();
        // data is a JSON string; getCache answers it parsed into an object.
        assertTrue(AppHost.call(page, "standard", "saveCache", "{\"id\":\"draft\",\"data\":\"{\\\"text\\\":\\\"hi\\\"}\"}").getBoolean("success"));
        assertEquals("hi", data(AppHost.call(page, "standard", "getCache", "{\"id\":\"draft\"}")).getString("text"));
        AppHost.call(page, "standard", "removeCache", "{\"id\":\"draft\"}");
        // After removal getCache fails instead of answering empty data.
        assertFails("no data", AppHost.call(page, "standard", "getCache", "{\"id\":\"draft\"}"));
        assertFails("cache id is null", AppHost.call(page, "standard", "saveCache", "{\"data\":\"{}\"}"));
    }

    @Test
    public void getSignSignsWithTheWeexToken() throws Exception {
        ShareStoreHelper.putString(RuntimeEnvironment.getApplication(), WeexOkHttpClient.USER_TOKEN_KEY, "W");
        // The sign is the MD5 of signstring followed by the weex token: "abc" + "W". %032x keeps
        // leading zeros so the hex is always 32 digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("abcW".getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)),
                data(AppHost.call(weex(), "standard", "getSign", "{\"signstring\":\"abc\"}")).getString("sign"));
    }

    @Test
    public void getLocationAnswersOneFixOrFailsWithoutPermission() throws Exception {
        Activity page = weex();
        // Without permission it fails at once.
        assertFails("location error!", AppHost.call(page, "standard", "getLocation", "{}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        // Enabling the network provider lets the request register for updates.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        AppHost.Answers answers = new AppHost.Answers();
        AppHost.call(page, "standard", "getLocation", "{}", answers);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        shadowOf(locations).simulateLocation(fix);
        AppHost.idle();
        assertEquals(30.25, data(answers.last()).getDoubleValue("latitude"), 1e-9);
        assertEquals(120.17, data(answers.last()).getDoubleValue("longitude"), 1e-9);
        // One fix produces exactly one answer.
        assertEquals(1, answers.received.size());
    }

    @Test
    public void logWithoutTopicFails() throws Exception {
        assertFails("error", AppHost.call(weex(), "standard", "log", "{\"data\":\"{}\"}"));
    }
}
