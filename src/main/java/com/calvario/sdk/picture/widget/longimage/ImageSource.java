package com.calvario.sdk.picture.widget.longimage;

import android.net.Uri;

/**
 * Where SubsamplingScaleImageView reads its image from.
 */
public final class ImageSource {
    /**
     * This is package-private so SubsamplingScaleImageView here can hand the wrapped library
     * source to the library view.
     */
    final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(uri));
    }
}
