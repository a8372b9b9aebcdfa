package com.calvario.sdk.util;

import android.util.Base64;

public class Base64Util {

    /**
     * Base64 text on one line, with no line breaks.
     */
    public static String encode(byte[] data) {
        // Without NO_WRAP, Android inserts line breaks into long output.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
