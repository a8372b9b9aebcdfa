package com.calvario.sdk.picture.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes that decode a whole image from a {@link Uri} into a {@link Bitmap}.
 */
public interface ImageDecoder {
    /**
     * Any failure is thrown as an Exception for the caller to handle.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
