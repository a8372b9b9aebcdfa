package com.calvario.teach.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.util.AppUtil;

/**
 * What the server and the logs are told about this client and device.
 */
public class HDDeviceHelper {
    private static final String CLIENT = "teach-android";
    /** The client's numeric code (the Android app). */
    private static final String CLIENT_VALUE = "2";
    private static final String DEFAULT_CHANNEL = "official";

    private static Context context() {
        // Every helper that needs a context reads it here, so HDBaseConfig must hold the
        // application first.
        return HDBaseConfig.getInstance().getApplication();
    }

    public static String getClient() {
        return CLIENT;
    }

    public static String getClientValue() {
        // Callers parse this with Integer.parseInt, so it must stay numeric text.
        return CLIENT_VALUE;
    }

    /**
     * The CHANNEL meta-data the package was built with.
     */
    public static String getChannel() {
        try {
            ApplicationInfo info = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data, a CHANNEL that isn't a string, or a failed lookup all fall back
            // to "official".
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_CHANNEL;
    }

    public static String getAppVersion() {
        return AppUtil.getAppVersion(context());
    }

    public static String getDeviceId() {
        // May be null. It is per device, and from Android 8 also per signing key and user.
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOS() {
        return "android";
    }
}
