package com.calvario.sdk.picture.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows long images in tiles, through the subsampling-scale-image-view library.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        // The library source is unwrapped here. The state needs no unwrapping because it already
        // extends the library's class.
        setImage(imageSource.source, state);
    }
}
