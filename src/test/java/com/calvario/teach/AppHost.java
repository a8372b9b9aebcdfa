package com.calvario.teach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.sdk.http.http.client.ApiClient;
import com.calvario.sdk.hybridengine.navigation.NavigatorAction;
import com.calvario.sdk.hybridengine.navigation.NavigatorManager;
import com.calvario.sdk.hybridengine.navigation.NavigatorType;
import com.calvario.sdk.weex.activity.WeexContainerActivity;
import com.calvario.teach.activity.common.WebActivity;
import com.calvario.teach.init.AsyncInitTask;
import com.calvario.teach.service.DownloadService;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part around the app under Robolectric: starts the activities and services the
 * app asked for, and reads what the screen shows.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Points the app at a server, as its HTTP task does for its environments.
     */
    public static void useServer(String url) {
        // IP and base URL are both set to the same address. The adapter is cleared only after the
        // new config is built, so anything rebuilt afterwards sees the new URL.
        new HDHttpConfig.Builder().setIP(url).setBaseUrl(url).build();
        ApiClient.clearAdapter();
    }

    public static void idle() {
        // Runs everything queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity of the next intent the app started. Every app start in a test JVM
     * registers the navigator routes again, so one navigation starts a copy per route: the rest
     * are dropped.
     */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drops the duplicate intents described above, so the next call sees only new starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        if (intent == null) {
            return null;
        }
        try {
            // Builds the activity class named in the intent's component. A name that cannot be
            // loaded fails the test as a setup error.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs each service whose start the app asked for.
     */
    public static void runStartedServices() {
        Intent intent;
        // Drains the queue, so services started while one is running are also picked up. Services
        // with other names are taken off the queue but never run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(AsyncInitTask.class.getName())) {
                // An intent service does its work in handleIntent. A plain service gets
                // startCommand with flags 0 and start id 1.
                Robolectric.buildIntentService(AsyncInitTask.class, intent).create().handleIntent();
            } else if (name.equals(DownloadService.class.getName())) {
                Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /**
     * The activity's name and visible texts, then those of the dialog showing, if any.
     */
    public static String describe(Activity activity) {
        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName()).append(texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append(" | dialog").append(texts(dialog.getWindow().getDecorView()));
        }
        return screen.toString();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so nothing under it is read.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so the description lists only what shows.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Opens a page the way the hybrid routes do.
     */
    public static Activity open(NavigatorType type, String url) {
        NavigatorAction action = new NavigatorAction();
        action.navigatorType = type;
        action.url = url;
        // Navigates from a throwaway activity. The page returned is whatever activity that
        // navigation starts.
        NavigatorManager.getInstance().navigatorTo(Robolectric.buildActivity(Activity.class).setup().get(), action);
        return startNext();
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Calls the hybrid "domain.method" as the page's own script does, and returns its last
     * answer (null for none).
     */
    public static JSONObject call(Activity page, String domain, String method, String params) throws Exception {
        Answers answers = new Answers();
        call(page, domain, method, params, answers);
        return answers.last();
    }

    public static void call(Activity page, String domain, String method, String params, Answers answers) throws Exception {
        if (page instanceof WeexContainerActivity) {
            // The Weex instance is kept as the tag of the content view's first child.
            WXSDKInstance instance = (WXSDKInstance) content(page).getChildAt(0).getTag();
            instance.callModuleMethod("HdHWeexModule", "callNative", domain, method, params, answers);
        } else {
            WebView webView = (WebView) content(page).getChildAt(0);
            // A web page's bridge is the object its WebView exposes. Reflection calls it the way
            // the page script would, and setAccessible allows the call even when the class is not
            // public.
            Object bridge = shadowOf(webView).getJavascriptInterface(WebActivity.BRIDGE_NAME);
            Method callNative = bridge.getClass().getMethod("callNative", String.class, String.class, String.class, String.class);
            callNative.setAccessible(true);
            answers.webView = webView;
            // "answer" is the callback name. The reply is read back by last() as the script
            // answer(<json>) evaluated in the WebView.
            callNative.invoke(bridge, domain, method, params, "answer");
        }
        // Answers may be posted to the main looper, so it is drained before they are read.
        idle();
    }

    /**
     * A page's callback: what the hybrid answered, in order.
     */
    public static class Answers implements JSCallback {
        public final List<JSONObject> received = new ArrayList<>();
        WebView webView;

        @Override
        public void invoke(Object data) {
            received.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            received.add((JSONObject) data);
        }

        public JSONObject last() {
            if (webView != null) {
                String script = shadowOf(webView).getLastEvaluatedJavascript();
                // Strips "answer(" and the closing ")" to leave the JSON: answer({"a":1}) gives
                // {"a":1}. Only the last evaluated script counts.
                return script == null ? null : JSON.parseObject(script.substring("answer(".length(), script.length() - 1));
            }
            // Weex answers arrive through invoke or invokeAndKeepAlive. If none has arrived yet,
            // the result is null.
            return received.isEmpty() ? null : received.get(received.size() - 1);
        }
    }
}
