package com.calvario.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's SharedPreferences.
 */
public class ShareStoreHelper {
    private static final String FILE_NAME = "hd_share_store";

    public static String getString(Context context, String key) {
        // This returns null for a key that was never stored.
        return preferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read straight after already sees the new
        // value.
        preferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
