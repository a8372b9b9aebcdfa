package com.calvario.sdk.picture.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for image decoding classes that decode regions of an image.
 * {@link ImageRegionDecoder#init(Context, Uri)} prepares the decoder and returns the image size,
 * {@link ImageRegionDecoder#decodeRegion(Rect, int)} decodes one region at the given sample size,
 * and {@link ImageRegionDecoder#recycle()} releases the resources held by the decoder.
 */
public interface ImageRegionDecoder {
    /**
     * Must run before decodeRegion; the returned Point carries the full image width and height.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * sRect is in full-image pixels; the result is scaled down by sampleSize.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    /**
     * After this the decoder cannot decode further regions.
     */
    void recycle();
}
