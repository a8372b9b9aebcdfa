package com.calvario.sdk.picture.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The preview's image view.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from an XML layout.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
