package com.calvario.sdk.weex.activity;

import android.os.Bundle;
import android.view.View;

import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.sdk.ui.activity.HDBaseActivity;
import com.calvario.sdk.weex.config.HDWeexConfig;
import com.calvario.sdk.weex.config.HDWeexListener;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

/**
 * Shows one Weex page: the bundle path in extra_bundle_url, resolved against HDHttpConfig's IP.
 */
public class WeexContainerActivity extends HDBaseActivity implements IWXRenderListener {
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_BUNDLE_URL = "extra_bundle_url";
    private String bundleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getIntent().getStringExtra(EXTRA_URL);
        bundleUrl = resolve(HDHttpConfig.getInstance().getIP(), getIntent().getStringExtra(EXTRA_BUNDLE_URL));
        WXSDKInstance instance = new WXSDKInstance(this);
        // The listener is registered before rendering, so the created view and any failure reach
        // this page.
        instance.registerRenderListener(this);
        instance.renderByUrl(page, bundleUrl);
    }

    /**
     * "https://host/" and "/index.js" give "https://host/index.js"; a full URL stays as it is.
     */
    static String resolve(String ip, String path) {
        // A null path stays null, and a URL with its own scheme ignores the IP.
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // A null IP gives a host-relative path, e.g. "/index.js". Repeated slashes at the join
        // collapse to one.
        return (ip == null ? "" : ip.replaceAll("/+$", "")) + "/" + path.replaceAll("^/+", "");
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The rendered view replaces the activity's content once Weex has created it.
        setContentView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    /**
     * The app hears of the failure and may replace the page; when it does, this one closes.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        String errMsg = errCode + " " + msg;
        HDWeexListener listener = HDWeexConfig.getInstance().getWeexListener();
        // Without a listener the failure is neither reported nor replaced, and the page stays
        // open.
        if (listener == null) {
            return;
        }
        listener.postException(errMsg);
        // The resolved URL is passed, so the listener sees the address that failed to load.
        if (listener.downgrade(this, HDHttpConfig.getInstance().getIP(), page, bundleUrl, errMsg)) {
            finish();
        }
    }
}
