/*
 * Stand-in for the Qiniu short-video SDK (not served here): a media file's duration and frames,
 * read with Android's MediaMetadataRetriever.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class PLMediaFile {
    private final String path;

    public PLMediaFile(String path) {
        this.path = path;
    }

    public long getDurationMs() {
        String duration = metadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? 0 : Long.parseLong(duration);
    }

    /**
     * The file's frame count, or one per second of video when the file gives none.
     */
    int getVideoFrameCount() {
        String count = metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        return count == null ? (int) (getDurationMs() / 1000) : Integer.parseInt(count);
    }

    /**
     * The frame shown at the given time.
     */
    Bitmap getVideoFrameByTime(long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeMs * 1000);
        } finally {
            release(retriever);
        }
    }

    private String metadata(int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
