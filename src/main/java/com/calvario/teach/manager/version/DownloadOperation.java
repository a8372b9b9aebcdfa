package com.calvario.teach.manager.version;

import android.content.Context;
import android.content.Intent;

import com.calvario.teach.R;
import com.calvario.teach.manager.ServiceManager;
import com.calvario.teach.service.DownloadService;

public class DownloadOperation {

    /**
     * Builds the APK file name from the version, e.g. "2.3.1" gives "calvario_v2.3.1.apk", and hands
     * the download to DownloadService through intent extras.
     */
    public static void downloadApk(Context context, String downloadUrl, boolean autoInstall, String newVersion) {
        String appName = context.getResources().getString(R.string.app_name);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("calvario_v").append(newVersion).append(".apk");
        String fileName = stringBuffer.toString();
        Intent intent = new Intent();
        intent.setClass(context, DownloadService.class);
        intent.putExtra("APP_NAME", appName);
        intent.putExtra("APP_FILE", fileName);
        // Spaces are stripped from the URL before it is sent; a null downloadUrl throws here.
        intent.putExtra("APP_URL", downloadUrl.replace(" ", ""));
        intent.putExtra("PACK_PATH", "calvario");
        intent.putExtra("IS_INSTALL", autoInstall);
        ServiceManager.startService(intent);
    }
}
