package com.calvario.sdk.picture.config;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Media kinds the picker chooses from, and mime types guessed from a path's extension.
 */
public class PictureMimeType {

    /**
     * The chooseMode values, which the picker compares with ==.
     */
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    public static boolean isHasHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    /**
     * Checks the mime type, not a path. Null gives false.
     */
    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * By the path's extension (query left out); an unknown one is taken as a JPEG image.
     */
    public static String getHttpMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "image/jpeg";
        }
        // The query is dropped first: "a/b.mp4?x=1" gives "mp4" and then "video/mp4".
        String name = path.split("\\?")[0];
        // With no dot, index -1 + 1 = 0 makes the whole name the extension. A dot only in a
        // folder, as in "/a.b/c", gives "b/c". Both fall to the JPEG default.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                // The extension doubles as the subtype, so "png" gives "image/png". 3gp, mov and
                // mp3 are mapped to their registered names instead.
                return "image/" + extension;
            case "mp4":
            case "avi":
            case "webm":
                return "video/" + extension;
            case "3gp":
                return "video/3gpp";
            case "mov":
                return "video/quicktime";
            case "mp3":
                return "audio/mpeg";
            case "amr":
            case "aac":
            case "wav":
                return "audio/" + extension;
            default:
                return "image/jpeg";
        }
    }
}
