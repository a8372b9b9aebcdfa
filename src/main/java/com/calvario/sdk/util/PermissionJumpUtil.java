package com.calvario.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionJumpUtil {

    /**
     * Opens the app's page in the system settings, where its permissions are managed.
     */
    public static void openPermManageUI(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        // The result carries no permission state, so check permissions again in onActivityResult
        // for requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
