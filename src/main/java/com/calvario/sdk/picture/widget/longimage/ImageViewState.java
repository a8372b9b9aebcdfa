package com.calvario.sdk.picture.widget.longimage;

import android.graphics.PointF;

/**
 * Scale, centre and orientation that SubsamplingScaleImageView starts from.
 */
public class ImageViewState extends com.davemorrissey.labs.subscaleview.ImageViewState {

    /**
     * All three values pass straight to the library's ImageViewState.
     */
    public ImageViewState(float scale, PointF center, int orientation) {
        super(scale, center, orientation);
    }
}
