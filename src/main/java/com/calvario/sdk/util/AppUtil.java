package com.calvario.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version name and label of the context's own package.
 */
public class AppUtil {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned instead of null when the package can't be found.
            return "";
        }
    }

    public static String getAppName(Context context) {
        // valueOf turns the CharSequence label into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
