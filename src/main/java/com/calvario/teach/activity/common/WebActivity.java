package com.calvario.teach.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.HdHybridEngineer;
import com.calvario.sdk.ui.activity.HDBaseActivity;
import com.calvario.teach.hybrid.AnswerHybridContext;

/**
 * Shows the H5 page in extra URL. The page calls native code through
 * window.HdHybrid.callNative(domain, method, params, callbackName); the answer comes back as
 * callbackName(json).
 */
public class WebActivity extends HDBaseActivity {
    public static final String EXTRA_URL = "URL";
    public static final String BRIDGE_NAME = "HdHybrid";
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // The bridge needs JavaScript, and DOM storage lets pages use localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a client set, links load in this WebView instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The bridge is added before the first load, so the page sees window.HdHybrid from its
        // start.
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setContentView(webView);
        page = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL the WebView stays empty.
        if (!TextUtils.isEmpty(page)) {
            webView.loadUrl(page);
        }
    }

    /**
     * While the page asks for it (hdteach.needBackPress), back goes back inside the page.
     */
    @Override
    public void onBackPressed() {
        if (needBackPress && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down.
        webView.destroy();
        super.onDestroy();
    }

    private class Bridge {
        @JavascriptInterface
        public void callNative(final String domain, final String method, final String params, final String callback) {
            // JavascriptInterface methods run on a WebView background thread, so the engine's work
            // is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HdHybridEngineer.process(new WebHybridContext(WebActivity.this, domain, method, params, callback));
                }
            });
        }
    }

    /**
     * Hybrid context of an H5 page (platform 2).
     */
    private class WebHybridContext extends AnswerHybridContext {
        private final String callback;

        WebHybridContext(Context context, String domain, String method, String params, String callback) {
            super(context, domain, method, params);
            this.callback = callback;
        }

        @Override
        protected void answer(final JSONObject response, boolean keepAlive) {
            // A page that passes no callback name gets no answer.
            if (TextUtils.isEmpty(callback)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // evaluateJavascript must be called on the UI thread, whichever thread
                    // answered. keepAlive plays no part, since a named function can be called any
                    // number of times.
                    webView.evaluateJavascript(callback + "(" + response.toJSONString() + ")", null);
                }
            });
        }

        @Override
        public int getPlatform() {
            return 2;
        }
    }
}
