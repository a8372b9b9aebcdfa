package com.calvario.sdk.weex.config;

import android.app.Activity;

/**
 * The app's part when a Weex page fails to render.
 */
public interface HDWeexListener {
    /**
     * Offers to replace the failed page (for example by its H5 version); true when it did.
     */
    boolean downgrade(Activity activity, String ip, String name, String bundleUrl, String errMsg);

    /**
     * Called with "errCode msg" before downgrade, on every render failure.
     */
    void postException(String message);
}
