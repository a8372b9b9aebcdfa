package com.calvario.sdk.http.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.calvario.sdk.http.http.client.DownloadClient;
import com.calvario.sdk.http.model.HDImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 异步下载文件
 */
public class HDDownloadTask extends AsyncTask<Void, List<HDImage>, Void> {

    private Context mContext;
    private ArrayList<String> urls;
    private String fileDir;
    private OnLoadListener onLoadListener;

    public interface OnLoadListener {
        void onLoadCompleted(List<HDImage> servicePath);

        void onError();
    }

    public HDDownloadTask(Context context, ArrayList<String> urls,
                          String fileDir, OnLoadListener listener) {
        this.mContext = context;
        this.urls = urls;
        this.fileDir = fileDir;
        this.onLoadListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<HDImage> list = new ArrayList<>();
            for (String url : urls) {
                HDImage resource;
                String fileUrl;
                String localUrl;
                // Fallback name, used only when the URL has no "/".
                String name = System.currentTimeMillis() + ".png";
                if (url.contains("/")) {
                    // The name keeps its leading "/", so fileUrl gets a double slash, e.g.
                    // "dir//a.png" for ".../a.png".
                    name = url.substring(url.lastIndexOf("/"));
                }
                File newFile = new File(this.fileDir);
                if (!newFile.exists())
                    newFile.mkdir();
                fileUrl = this.fileDir + "/" + name;
                localUrl = fileUrl;
                File file2 = new File(fileUrl);
                // If the file already exists it is never overwritten; a timestamp name is used
                // instead.
                if (file2.exists()) {
                    name = System.currentTimeMillis() + ".png";
                    fileUrl = this.fileDir + "/" + name;
                    localUrl = fileUrl;
                    file2 = new File(fileUrl);
                }
                // A failed download still adds an entry with httpUrl and a null localUrl, so the
                // list has one entry per URL, in the same order.
                if (DownloadClient.downloadFileLock(url, file2)) {
                    resource = new HDImage();
                    resource.httpUrl = url;
                    resource.localUrl = localUrl;
                    list.add(resource);
                    // 刷新图片到相册
                    if (mContext != null) {
                        // Asks the media scanner to index the new file so it shows up in the
                        // gallery.
                        mContext.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .fromFile(file2)));
                    }
                } else {
                    resource = new HDImage();
                    resource.httpUrl = url;
                    list.add(resource);
                }
            }
            // The list is sent once, after all URLs are done, so a caller sees either the full
            // list or nothing.
            publishProgress(list);
        } catch (Exception e) {
            e.printStackTrace();
            // Published with no list, so onProgressUpdate reports the error on the UI thread.
            publishProgress();
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(List<HDImage>... values) {
        super.onProgressUpdate(values);
        // A published list is the full result; the else branch runs when the loop failed and
        // published none.
        if (onLoadListener != null && values != null && values.length > 0) {
            onLoadListener.onLoadCompleted(values[0]);
        } else {
            if (onLoadListener != null) {
                onLoadListener.onError();
            }
        }

    }
}
