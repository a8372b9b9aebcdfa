package com.calvario.sdk.util.cache;

import com.calvario.sdk.hybridengine.util.SpUtil;

/**
 * Values in the SharedPreferences of the application that HDBaseConfig holds; "JwtToken" is the
 * user token the HTTP clients sign with.
 */
public class CacheHelper {

    public static String getStringCache(String key) {
        // null and false are the defaults passed to SpUtil for keys that were never set.
        return SpUtil.getInstance().getString(key, null);
    }

    public static boolean getBooleanCache(String key) {
        return SpUtil.getInstance().getBoolean(key, false);
    }

    public static void setBooleanCache(String key, boolean value) {
        SpUtil.getInstance().putBoolean(key, value);
    }
}
