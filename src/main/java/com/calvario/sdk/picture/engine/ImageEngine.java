package com.calvario.sdk.picture.engine;

import android.content.Context;
import android.widget.ImageView;

import com.calvario.sdk.picture.listener.OnImageCompleteCallback;
import com.calvario.sdk.picture.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the picker's and the preview's images; the app hands one in (GlideEngine).
 */
public interface ImageEngine {
    /**
     * url may be a local path or an http(s) URL, as LocalMedia holds it.
     */
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                   OnImageCompleteCallback callback);

    void loadImage(Context context, String url, ImageView imageView, boolean needShowThumb,
                   OnImageCompleteCallback callback);

    void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView);

    void loadFolderImage(Context context, String url, ImageView imageView);

    void loadAsGifImage(Context context, String url, ImageView imageView);

    /**
     * The picker grid calls this for every thumbnail bind on the main thread, so it must return
     * quickly.
     */
    void loadGridImage(Context context, String url, ImageView imageView);
}
