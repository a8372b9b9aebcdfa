package com.calvario.teach.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.http.client.okhttp2.AndroidOkHttpClient;
import com.calvario.sdk.util.PhoneUtils;
import com.calvario.teach.R;
import com.calvario.teach.helper.HDPermissionHelper;
import com.calvario.teach.helper.HDProviderHelper;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/*******************************************************************************
 * Description: 下载服务<br>
 ******************************************************************************/
public class DownloadService extends Service {

    private boolean isSdCard = true;

    private String app_name;
    private String app_file;
    private String app_url;
    private String pack_path;
    private File updateFile = null;

    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;

    private long totalSize = 0;
    private long updateTotalSize = 0;
    private int progressNum = 0;
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int DOWNLOAD_COMPLETE_NOT_INSTALL = 2;
    /**
     * One id is shared by the progress, result and cancel calls, so they all act on the same
     * notification.
     */
    private static final int mNotificationId = 5;
    private FileOutputStream mOutPutStream = null;

    private boolean isStarted = false;

    private boolean isInstall = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service gets a null intent; it has no extras, so no download is
        // started.
        if (intent == null) {
            return START_STICKY_COMPATIBILITY;
        }
        // Only one download runs at a time. A second start is ignored, not queued, until a result
        // message or onDestroy clears isStarted.
        if(isStarted){
            // The running download keeps its own install flag.
            if (intent.getBooleanExtra("IS_INSTALL", true)) {
                Toast.makeText(this, "正在下载", Toast.LENGTH_LONG).show();
            }
            return START_STICKY_COMPATIBILITY;
        }
        isInstall = intent.getBooleanExtra("IS_INSTALL", true);
        isStarted = true;
        app_name = intent.getStringExtra("APP_NAME");
        app_file = intent.getStringExtra("APP_FILE");
        app_url = intent.getStringExtra("APP_URL");
        pack_path = intent.getStringExtra("PACK_PATH");
        // Counters are reset per download because the service instance can be reused.
        totalSize = 0;
        updateTotalSize = 0;
        progressNum = 0;
        isSdCard = PhoneUtils.getSDStatus();
        // The notification objects exist only when installing. The DOWNLOAD_COMPLETE case reads
        // updateNotification without a null check, and it is only sent when isInstall is true.
        if (isInstall == true) {
            updateNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                NotificationChannel channel = new NotificationChannel("com.calvario.teach", "com.calvario.teach", NotificationManager.IMPORTANCE_LOW);
                updateNotificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setChannelId("com.calvario.teach");
            updateNotification = builder.build();
            updateIntent = new Intent();
            updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
            updateNotification.icon = R.mipmap.logo;
            updateNotification.tickerText = app_name;
            updateNotification.contentView = new RemoteViews(getPackageName(),
                    R.layout.dwd_download_notification);
            updateNotification.contentIntent = updatePendingIntent;
            updateNotification.contentView.setTextViewText(R.id.notification_text, app_name + "升级通知");
            updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
            updateNotificationManager.notify(mNotificationId, updateNotification);
        }
        Thread newThread = new Thread(new updateRunnable());
        newThread.start();
        return super.onStartCommand(intent, flags, startId);
    }

    class updateRunnable implements Runnable {
        /**
         * One Message per runnable, obtained when the runnable is built and sent exactly once, on
         * either the result path or the exception path.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            try {
                boolean isPermission = HDPermissionHelper.hasPermission(HDBaseConfig.getInstance().getApplication(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Public storage needs both a mounted card and the write permission. Otherwise the
                // package goes to the app's private files directory.
                if(isSdCard == true && isPermission) {
                    File baseFile = new File(Environment.getExternalStorageDirectory(), pack_path);
                    if (!baseFile.exists()) {
                        baseFile.mkdirs();
                    }
                    updateFile = new File(baseFile.getPath(), app_file);
                    if (updateFile.exists() == false) {
                        updateFile.createNewFile();
                    }
                    mOutPutStream = new FileOutputStream(updateFile, false);
                }else{
                    // MODE_PRIVATE truncates, so a previous partial file is overwritten.
                    mOutPutStream = openFileOutput(app_file, Context.MODE_PRIVATE);
                    updateFile = new File(getFilesDir().getPath(), app_file);
                }
                System.out.println("updateFile:"+updateFile.getAbsolutePath());
                long downloadSize = downloadUpdateFile(app_url, updateFile, mOutPutStream);
                // Success needs both bytes read and a byte count equal to the content length. A
                // short body, or an exception caught inside downloadUpdateFile, fails here even
                // though downloadSize is positive.
                if (downloadSize > 0 && totalSize == updateTotalSize) {
                    if (isInstall == true) {
                        message.what = DOWNLOAD_COMPLETE;
                    } else {
                        message.what = DOWNLOAD_COMPLETE_NOT_INSTALL;
                    }
                } else {
                    message.what = DOWNLOAD_FAIL;
                }
                // The result is handled 3 seconds later. onDestroy drops it if the service stops
                // first.
                updateHandler.sendMessageDelayed(message, 3000);
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }

    /**
     * Built as a field during service construction on the main thread, so handleMessage runs there
     * and may touch views, toasts and the notification.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    isStarted = false;
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri fileProvider;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileProvider  = FileProvider.getUriForFile(DownloadService.this,HDProviderHelper.getInstance().getPath(),updateFile);
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        fileProvider = Uri.fromFile(updateFile);
                    }
                    System.out.println("fileProvider-->"+fileProvider.toString());
                    installIntent.setDataAndType(fileProvider, "application/vnd.android.package-archive");

                    updatePendingIntent = PendingIntent.getActivity(DownloadService.this, 0, installIntent, 0);
                    updateNotification.contentView.setTextViewText(R.id.notification_text, app_name + ",下载完成,点击安装");
                    updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
                    updateNotification.contentIntent = updatePendingIntent;
                    updateNotificationManager.notify(mNotificationId, updateNotification);
                    Toast.makeText(getApplicationContext(), app_name + "下载成功", Toast.LENGTH_LONG).show();
                    startActivity(installIntent);
                    stopSelf();
                    break;
                case DOWNLOAD_FAIL:
                    isStarted = false;
                    if (isInstall == true) {
                        if (updateNotification != null) {
                            updateNotification.defaults = Notification.DEFAULT_VIBRATE;
                            updateNotification.contentView.setTextViewText(R.id.notification_text, app_name + ",下载失败");
                            updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
                            updateNotificationManager.notify(mNotificationId, updateNotification);
                        }
                        Toast.makeText(getApplicationContext(), app_name + "下载失败", Toast.LENGTH_LONG).show();
                        openNotification();
                        Intent intent = new Intent();
                        intent.setAction("com.calvario.client.progressbar.progress.action");
                        // Status 1 marks failure on the same action that carries status 0 during
                        // progress.
                        intent.putExtra("PROGRESS_STATUS", 1);
                        intent.putExtra("PROGRESSBAR_PROGRESS", progressNum);
                        sendBroadcast(intent);
                    }
                    stopSelf();
                    break;
                case DOWNLOAD_COMPLETE_NOT_INSTALL:
                    isStarted = false;
                    stopSelf();
                    break;
                default:
                    isStarted = false;
                    stopSelf();
                    break;
            }
        }
    };

    public long downloadUpdateFile(String downloadUrl, File saveFile, FileOutputStream outPutStream) throws Exception {
        int updateState = 0;
        URL url = null;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.applyPattern("0.00");
        Intent intent = new Intent();
        intent.setAction("com.calvario.client.progressbar.progress.action");
        try {
            url = new URL(downloadUrl);
            OkUrlFactory okUrlFactory =new OkUrlFactory(AndroidOkHttpClient.getInstance());
            httpConnection = okUrlFactory.open(url);
            System.out.println("httpConnection:"+httpConnection.toString());
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // Content length is -1 when the server sends none. Progress then stays hidden, and the
            // check below treats whatever was read as complete.
            updateTotalSize = httpConnection.getContentLength();
            // Only 404 is rejected explicitly; other failures surface as exceptions from
            // getInputStream or read.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            if(outPutStream != null) {
                this.mOutPutStream = outPutStream;
                fos = outPutStream;
            }else{
                fos = new FileOutputStream(saveFile, false);
            }
            byte[] buffer = new byte[4096];
            int readSize = 0;
            while ((readSize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readSize);
                totalSize += readSize;
                // Without a content length there is no percentage to show.
                if (isInstall == true && updateTotalSize > 0) {
                    // Throttles updates to about one per percent. The first chunk always updates
                    // and sets updateState to 1; after that an update needs percent - 1 >
                    // updateState, so percent 3, then 4, and so on. If the percent jumps ahead,
                    // for example to 50, updateState still rises by one per chunk, so each chunk
                    // updates until updateState catches up to 49.
                    if (updateState == 0 || (updateState != 0 && (((int) (totalSize * 100 / updateTotalSize)) - 1 > updateState))) {
                        updateState += 1;
                        // Bytes to megabytes with two decimals, for example 1572864 bytes gives
                        // "1.50". The separator follows the default locale.
                        String totalMb = df.format((double) totalSize / 1024 / 1024);
                        String updateTotalSizeMb = df.format((double) updateTotalSize / 1024 / 1024);
                        // For example, 3000000 of 12000000 bytes gives 25.
                        progressNum = (int) (totalSize * 100 / updateTotalSize);
                        updateNotification.contentView.setTextViewText(R.id.notification_text, app_file + ", " + ((int) (totalSize * 100 / updateTotalSize)) + "%(" + totalMb + "M/" + updateTotalSizeMb + "M)");
                        intent.putExtra("PROGRESS_STATUS", 0);
                        intent.putExtra("PROGRESSBAR_PROGRESS", progressNum);
                        sendBroadcast(intent);
                        updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
                        updateNotificationManager.notify(mNotificationId, updateNotification);
                    }
                }
            }
            // Read to the end: a body of unknown length (-1) is complete at what was read.
            if (updateTotalSize < 0) {
                updateTotalSize = totalSize;
            }
        } catch (Exception e) {
            // a failed download returns the bytes read so far; the caller compares sizes
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            // fos is either the passed stream or a new one, so it is closed once. The else branch
            // closes the passed stream when the failure happened before fos was assigned.
            if (fos != null) {
                fos.close();
            } else if (outPutStream != null) {
                outPutStream.close();
            }
        }
        return totalSize;
    }

    /**
     * Needs updateFile to be set by a finished run when isSdCard is true.
     */
    public void cleanUpdateFile() {
        if (isSdCard == true) {
            if (updateFile.exists() == true) {
                updateFile.delete();
            }
        }else{
            deleteFile(app_file);
        }
    }

    @Override
    public void onDestroy() {
        isStarted = false;
        // Cancels notification 5, including the completion or failure text set just before
        // stopSelf.
        cleanNotification();
        if(updateHandler != null) {
            // Drops a pending delayed result so it is not handled after the service is gone.
            updateHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void openNotification() {
        try {
            Object service = getSystemService("statusbar");
            Class<?> statusBar = Class.forName("android.app.StatusBarManager");

            Method expand;
            // Up to API 16 the StatusBarManager method is named expand; later it is
            // expandNotificationsPanel.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                expand = statusBar.getMethod("expand");
            } else {
                expand = statusBar.getMethod("expandNotificationsPanel");
            }
            expand.invoke(service);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();

            try {
                Object service = getSystemService("statusbar");
                Class<?> statusBar = Class.forName("android.app.StatusBarManager");
                Method expand = statusBar.getMethod("expandNotificationsPanel");
                expand.invoke(service, (Object[]) null);
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cleanNotification() {
        if (updateNotificationManager != null) {
            updateNotificationManager.cancel(mNotificationId);
        }
    }
}
