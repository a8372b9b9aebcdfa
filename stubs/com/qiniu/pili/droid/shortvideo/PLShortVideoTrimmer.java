/*
 * Stand-in for the Qiniu short-video SDK (not served here, a native media engine): trim writes
 * the source video to the destination as it is, then reports success.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTrimmer {
    public static final int ERROR_IO = -1;
    private final String srcPath;
    private final String dstPath;
    private final PLMediaFile mediaFile;

    public PLShortVideoTrimmer(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.mediaFile = new PLMediaFile(srcPath);
    }

    /**
     * keyFrame is accepted for the SDK's signature; the stand-in counts every frame.
     */
    public int getVideoFrameCount(boolean keyFrame) {
        return mediaFile.getVideoFrameCount();
    }

    /**
     * The frame at that index, one frame per second of video.
     */
    public Bitmap getVideoFrameByIndex(int index, boolean keyFrame) {
        return mediaFile.getVideoFrameByTime(index * 1000L);
    }

    /**
     * beginMs and endMs are ignored, unlike the SDK's trimmer, which keeps only that range.
     */
    public void trim(long beginMs, long endMs, PLVideoSaveListener listener) {
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(dstPath);
    }
}
