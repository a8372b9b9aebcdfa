package com.calvario.sdk.picture.tools;

import com.calvario.sdk.picture.entity.LocalMedia;

public class MediaUtils {

    /**
     * A long image is over three times as high as it is wide.
     */
    public static boolean isLongImg(LocalMedia media) {
        // A width of zero or less never counts as long. For example, 100x301 is long and 100x300
        // is not.
        return media.getWidth() > 0 && media.getHeight() > 3 * media.getWidth();
    }
}
