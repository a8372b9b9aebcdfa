package com.calvario.sdk.util.keyborad;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest for positive values. For example, 10 dp at density 2.75 is
        // 27.5 and gives 28.
        return (int) (dp * getDip(context) + 0.5f);
    }

    /**
     * Pixels per dp.
     */
    public static float getDip(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        // These follow the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
