package com.calvario.teach.helper;

import android.content.Context;

import com.calvario.sdk.util.permission.PermissionHelper;

public class HDPermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        // True only when granted, passed straight to the SDK helper.
        return PermissionHelper.hasPermission(context, permission);
    }
}
