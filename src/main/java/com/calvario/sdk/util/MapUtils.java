package com.calvario.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which map apps are installed, and the coordinate conversion that Baidu needs.
 */
public class MapUtils {

    public static boolean isAmapInstalled(Context context) {
        return isInstalled(context, "com.autonavi.minimap");
    }

    public static boolean isBaiduInstalled(Context context) {
        return isInstalled(context, "com.baidu.BaiduMap");
    }

    public static boolean isTencentInstalled(Context context) {
        return isInstalled(context, "com.tencent.map");
    }

    private static boolean isInstalled(Context context, String packageName) {
        // On Android 11 and later, these packages read as not installed unless the manifest
        // declares them under queries.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * GCJ-02 (Amap, Tencent) to BD-09 (Baidu); returns {lat, lng}.
     */
    public static double[] gdToBaidu(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        // Index 0 is latitude and 1 is longitude, the same order as the arguments.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
