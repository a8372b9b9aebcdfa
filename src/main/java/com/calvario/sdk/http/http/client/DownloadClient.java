package com.calvario.sdk.http.http.client;

import com.calvario.sdk.http.http.client.okhttp2.AndroidOkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;

/**
 * Downloads a URL into a local file while holding an exclusive lock on it; both overloads are
 * synchronized on the class, so only one download runs at a time within this process.
 */
public class DownloadClient {

    /**
     * 加文件锁下载文件，本地文件长度与服务端内容长度一致时视为已下载。
     */
    public synchronized static boolean downloadFileLock(String url, File file) {

        HttpURLConnection mConn = null;

        RandomAccessFile mAccessFile = null;

        try {
            URL requestUrl = new URL(url);

            mConn = new OkUrlFactory(AndroidOkHttpClient.getInstance()).open(requestUrl);

            int connectTimeout = 10000;

            mConn.setConnectTimeout(connectTimeout);

            mConn.setDoInput(true);

            InputStream mIs = null;

            mAccessFile = new RandomAccessFile(file, "rw");

            // Blocks until no other process holds a lock on the file, so concurrent downloaders
            // write it one after another.
            FileLock lock = mAccessFile.getChannel().lock();

            // getContentLength returns -1 when the length is unknown; a file length never equals
            // -1, so such a download is never treated as already complete.
            int contentLength = mConn.getContentLength();

            // A file whose length equals the server's length is taken as done without comparing
            // content, and is not fetched again.
            if (file.length() == contentLength) {
                return true;
            }

            if (lock != null) {
                // Writing starts at offset 0, and the file is cut where the new content ends.
                mAccessFile.seek(0);

                // Any status other than 200 leaves the file untouched, and the length check below
                // then decides the result.
                if (HttpURLConnection.HTTP_OK == mConn.getResponseCode()) {

                    mIs = mConn.getInputStream();

                    byte[] buf = new byte[1024];

                    int len;

                    while ((len = mIs.read(buf)) > 0) {

                        mAccessFile.write(buf, 0, len);

                    }

                    mAccessFile.setLength(mAccessFile.getFilePointer());

                    // A body of unknown length (-1) read to its end is complete.
                    if (contentLength < 0) {
                        contentLength = (int) file.length();
                    }

                }

                lock.release();

            }

            // Success means only that the final file length equals the reported content length.
            long currentLength = file.length();

            if (currentLength == contentLength) {
                return true;
            } else {
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (mConn != null) {
                mConn.disconnect();
            }

            if (mAccessFile != null) {
                try {
                    mAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException; the file may be left partly written.
        return false;
    }

    /**
     * 加文件锁下载文件，并通过listener回调下载结果。
     */
    public synchronized static boolean downloadFileLock(String url, File file, OnDownloadListener listener) {

        HttpURLConnection mConn = null;

        RandomAccessFile mAccessFile = null;

        try {
            URL requestUrl = new URL(url);

            mConn = new OkUrlFactory(AndroidOkHttpClient.getInstance()).open(requestUrl);

            int connectTimeout = 10000;

            mConn.setConnectTimeout(connectTimeout);

            mConn.setDoInput(true);

            InputStream mIs = null;

            mAccessFile = new RandomAccessFile(file, "rw");

            FileLock lock = mAccessFile.getChannel().lock();

            int contentLength = mConn.getContentLength();

            // Same length rule as the single-listener-free overload; the listener is told of
            // completion even when nothing was downloaded.
            if (file.length() == contentLength) {
                if (listener != null) {
                    listener.onComplete(url, file.getAbsolutePath());
                }
                return true;
            }

            if (lock != null) {
                mAccessFile.seek(0);

                if (HttpURLConnection.HTTP_OK == mConn.getResponseCode()) {

                    mIs = mConn.getInputStream();

                    byte[] buf = new byte[1024];

                    int len;

                    while ((len = mIs.read(buf)) > 0) {

                        mAccessFile.write(buf, 0, len);

                    }

                    mAccessFile.setLength(mAccessFile.getFilePointer());

                    // A body of unknown length (-1) read to its end is complete.
                    if (contentLength < 0) {
                        contentLength = (int) file.length();
                    }

                }

                lock.release();

            }

            long currentLength = file.length();

            if (currentLength == contentLength) {
                if (listener != null) {
                    listener.onComplete(url, file.getAbsolutePath());
                }
                return true;
            } else {
                // onError fires on a length mismatch, and on an IOException below.
                if (listener != null) {
                    listener.onError(url);
                }
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(url);
            }
        } finally {

            if (mConn != null) {
                mConn.disconnect();
            }

            if (mAccessFile != null) {
                try {
                    mAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public interface OnDownloadListener {
        void onError(String url);

        void onComplete(String url, String path);
    }
}
