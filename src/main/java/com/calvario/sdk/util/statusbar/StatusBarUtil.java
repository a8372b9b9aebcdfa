package com.calvario.sdk.util.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar height, colour, transparency and icon colour. Light mode means dark icons, for a
 * light bar.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 when the platform has no such dimen, and the height is then 0
        // instead of a lookup exception.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarLightMode(Window window) {
        getStatusBarLightMode(window, true);
    }

    /**
     * Dark icons when isDark is true, light icons otherwise.
     */
    public static void getStatusBarLightMode(Window window, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only this flag changes; the other system UI flags are kept.
            flags = isDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag makes the system draw its own scrim over the colour, so it is
        // cleared first. The colour only shows with the draws-backgrounds flag.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Content lays out behind the bar, and stable keeps the insets the same when bars hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void makeStatusBarTransparent(Activity activity, boolean isDark) {
        makeStatusBarTransparent(activity);
        getStatusBarLightMode(activity.getWindow(), isDark);
    }

    /**
     * color is "#RRGGBB" (or "#AARRGGBB").
     */
    public static void setStatusBarColor(Activity activity, String color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // parseColor throws IllegalArgumentException on a string it can't read.
        window.setStatusBarColor(Color.parseColor(color));
    }
}
