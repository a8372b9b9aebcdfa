package com.calvario.teach.manager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calvario.sdk.http.http.client.DownloadClient;
import com.calvario.sdk.util.DigestUtil;
import com.calvario.sdk.util.PhoneUtils;

import java.io.File;

public class DownloadManager {
    public static final int DOWNLOAD_COMPLETE = 0;
    public static final int DOWNLOAD_FAIL = 1;
    public static final String PATCH_NAME = "hd.apatch";
    public static final String SDCARD_PATH = "hd_client";
    public static final String PATCH_SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SDCARD_PATH;
    private static DownloadManager instance;
    private Context mContext;

    private DownloadManager(Context context) {
        this.mContext = context;
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null)
            instance = new DownloadManager(context);
        return instance;
    }

    /**
     * Downloads the patch and returns true only when the download succeeds and the file's md5
     * equals md5. If handler is not null it always gets one message, even after a caught
     * exception: what is DOWNLOAD_COMPLETE or DOWNLOAD_FAIL, and obj is version.
     */
    public boolean startDownload(Handler handler, String url, String md5, String version) {
        boolean ret = false;
        try {
            File patchFile = null;
            if (PhoneUtils.getSDStatus()) {
                // The patch is code: it stays in the app's private folder, where no other app can
                // swap it after its md5 check.
                File fileDir = mContext.getDir(SDCARD_PATH, Context.MODE_PRIVATE);
                patchFile = new File(fileDir.getPath(), PATCH_NAME);
                // An earlier patch is removed first, so an old file can never pass the md5 check
                // for a new version.
                if (patchFile.exists() == true) {
                    patchFile.delete();
                } else if (fileDir.exists() == false) {
                    fileDir.mkdirs();
                }
            } else {
                File path = mContext.getDir(SDCARD_PATH, Context.MODE_PRIVATE);
                patchFile = new File(path, PATCH_NAME);
            }
            if ((ret = DownloadClient.downloadFileLock(url, patchFile))) {
                // A digest mismatch turns a finished download into a failure.
                if (TextUtils.equals(md5, DigestUtil.fileMD5(patchFile.getPath())) == false) {
                    ret = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = ret ? DOWNLOAD_COMPLETE : DOWNLOAD_FAIL;
            message.obj = version;
            handler.sendMessage(message);
        }
        return ret;
    }
}
