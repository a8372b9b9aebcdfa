/*
 * Stand-in for Weex (not served here): conversion from device pixels to Weex's 750-wide design
 * pixels.
 */
package com.taobao.weex.utils;

import android.content.res.Resources;

public class WXViewUtils {
    public static final int DEFAULT_WIDTH = 750;

    /**
     * value device pixels as pixels of a design viewPortWidth wide, across the device's width.
     */
    public static float getWeexPxByReal(float value, int viewPortWidth) {
        return value * viewPortWidth / Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
