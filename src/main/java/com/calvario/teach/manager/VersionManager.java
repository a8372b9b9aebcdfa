package com.calvario.teach.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.calvario.sdk.ui.activity.HDBaseActivity;
import com.calvario.sdk.ui.dialog.ProgressDialog;
import com.calvario.sdk.util.DigestUtil;
import com.calvario.sdk.util.PhoneUtils;
import com.calvario.teach.R;
import com.calvario.teach.helper.HDProviderHelper;
import com.calvario.teach.manager.version.DownloadOperation;
import com.calvario.teach.manager.version.OnUpdateDialogDismissListener;
import com.calvario.teach.model.AppVersion;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Singleton that uses AppVersion.updateType to choose between a dialog-driven APK update and a
 * background patch download.
 */
public class VersionManager {

    private DownloadManager downloadManager;
    private DownloadHandler downloadHandler;
    private boolean downloading = false;
    private Context mContext;
    private static VersionManager sInstance;


    private VersionManager(Context context) {
        mContext = context;
        // Handler() binds to the calling thread's Looper, so the first getInstance call needs a
        // thread that has one.
        downloadHandler = new DownloadHandler(context);
        downloadManager = DownloadManager.getInstance(context);
    }

    public static VersionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VersionManager(context);
        }
        return sInstance;
    }

    /**
     * updateType 0 reports no update. 1 and 2 show the same update dialog. 3 starts the patch
     * download in the background and reports no dialog. Other values, and a finishing or null
     * activity, return without calling listener.
     */
    public void checkAppAndPatchUpdate(final HDBaseActivity activity, final AppVersion appVersion, OnUpdateDialogDismissListener listener) {
        synchronized (VersionManager.class) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (appVersion.updateType) {
                case 0:
                    listener.onUpdateDisable();
                    break;
                case 1:
                case 2:
                    showForceUpdateDialog(activity, appVersion, listener);
                    break;
                case 3:
                    downloadPatch(appVersion.url, appVersion.latestVersion, appVersion.md5);
                    listener.onUpdateDisable();
                    break;
                default:
                    break;
            }
        }
    }

    private void showForceUpdateDialog(final HDBaseActivity activity, final AppVersion appVersion, OnUpdateDialogDismissListener onUpdateDialogDismissListener) {
        // The dialog has only the update button. On click, onUpdateClick runs first, then the
        // progress screen opens, the APK download starts, and onForceUpdateClick runs last.
        activity.alert(activity.getResources().getString(R.string.found_new_version), appVersion.tips, activity.getResources().getString(R.string.now_update), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpdateDialogDismissListener.onUpdateClick();
                Intent intent = new Intent(activity, ProgressDialog.class);
                activity.startActivity(intent);
                DownloadOperation.downloadApk(activity, appVersion.url, true, appVersion.latestVersion);
                onUpdateDialogDismissListener.onForceUpdateClick();
            }
        }, null, false, false);
    }

    private void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From N on, the installer gets a content URI and needs these grants to open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns a URI for an APK that is already downloaded, or null. Example: latestVersion "2.3.0"
     * looks for "calvario_v2.3.0.apk". The file is only used if its versionName equals
     * latestVersion and its md5 equals apkMd5; otherwise it is removed. Any exception also gives
     * null.
     */
    private Uri checkUpdateApk(HDBaseActivity activity, AppVersion appVersion) {
        Uri uri = null;
        try {
            StringBuffer fileName = new StringBuffer();
            fileName.append("calvario_v");
            fileName.append(appVersion.latestVersion);
            fileName.append(".apk");
            boolean useSdCard = PhoneUtils.getSDStatus();
            final File updateFile;
            if (useSdCard) {
                File fileDir = new File(Environment.getExternalStorageDirectory(), "dwd");
                updateFile = new File(fileDir.getPath(), fileName.toString());
            } else {
                updateFile = new File(mContext.getFilesDir().getPath(), fileName.toString());
            }

            if (updateFile.exists() == false) {
                return uri;
            }
            PackageInfo packageInfo = activity.getPackageManager().getPackageArchiveInfo(updateFile.getPath(), PackageManager.GET_ACTIVITIES);
            if (packageInfo == null || TextUtils.equals(appVersion.latestVersion, packageInfo.versionName) == false) {
                cleanUpdateFile(activity, useSdCard, updateFile);
                return uri;
            }
            String apkMd5 = DigestUtil.fileMD5(updateFile.getPath());
            if (TextUtils.equals(appVersion.apkMd5, apkMd5) == false) {
                cleanUpdateFile(activity, useSdCard, updateFile);
                return uri;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, HDProviderHelper.getInstance().getPath(), updateFile);
            } else {
                uri = Uri.fromFile(updateFile);
            }
        } catch (Exception e) {
        }
        return uri;
    }

    public void cleanUpdateFile(Context context, boolean useSdCard, File updateFile) {
        try {
            if (useSdCard) {
                if (updateFile.exists()) {
                    updateFile.delete();
                }
            } else {
                // deleteFile takes a bare name and only reaches getFilesDir(), which is where
                // checkUpdateApk puts the non-SD file.
                context.deleteFile(updateFile.getName());
            }
        } catch (Exception e) {
        }
    }

    public void checkPatchUpdate(AppVersion appVersion) {
        if (appVersion.updateType == 3) {
            downloadPatch(appVersion.url, appVersion.latestVersion, appVersion.md5);
        }
    }

    /**
     * The downloading flag and the synchronized method let only one patch download start at a
     * time. The flag is reset when startDownload returns, whether it succeeded or failed. An empty
     * url is skipped and no message is sent.
     */
    private synchronized void downloadPatch(final String url, final String version, final String md5) {
        if (downloading) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadManager.startDownload(downloadHandler, url, md5, version);
                downloading = false;
            }
        }).start();
    }


    /**
     * Holds the context weakly, so pending messages do not keep it alive. Messages are dropped
     * once it is collected. Both outcomes are received with no action taken.
     */
    static class DownloadHandler extends Handler {
        WeakReference<Context> mContextReference;

        DownloadHandler(Context context) {
            mContextReference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mContextReference.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                case DownloadManager.DOWNLOAD_COMPLETE:

                    break;

                case DownloadManager.DOWNLOAD_FAIL:

                    break;
                default:

                    break;
            }
        }
    }

}
