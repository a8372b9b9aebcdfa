package com.calvario.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

public class PhoneUtils {

    /**
     * Whether external storage is mounted.
     */
    public static boolean getSDStatus() {
        // This checks for mounted read-write storage, so read-only media returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAppName(Context context) {
        return AppUtil.getAppName(context);
    }

    /**
     * Starts the given action (dial or call) on the number.
     */
    public static void callPhoneAction(Activity activity, String number, String action) {
        // ACTION_CALL needs the CALL_PHONE permission, while ACTION_DIAL only opens the dialer
        // with the number.
        activity.startActivity(new Intent(action, Uri.parse("tel:" + number)));
    }
}
