package com.calvario.teach.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.calvario.sdk.picture.engine.ImageEngine;
import com.calvario.sdk.picture.listener.OnImageCompleteCallback;
import com.calvario.sdk.picture.widget.longimage.SubsamplingScaleImageView;
import com.calvario.teach.R;

import java.io.File;

/**
 * Glide加载引擎
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (url.startsWith("file://")) {
            //Glide的特殊处理  需要把file://去掉
            url = url.replace("file://","");
            Glide.with(context)
                    .load(new File(url))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }
    }

    /**
     * The long-image view and the callback are ignored, so the image is always drawn into the
     * plain ImageView.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context)
                .asDrawable()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView, boolean needShowThumb, final OnImageCompleteCallback callback) {
        String originalUrl = "";
        String thumbUrl = null;
        // URLs that are empty or already carry an x-oss-process query are loaded as they are.
        // Otherwise the size-limit parameter is added to the URL's query, or starts one.
        if (TextUtils.isEmpty(url) || url.contains("x-oss-process")) {
            originalUrl = url;
        } else {
            String separator = url.contains("?") ? "&" : "?";
            originalUrl = url + separator + "x-oss-process=image/resize,h_1024,w_1024";
            //缩略图
            if (needShowThumb) {
                thumbUrl = url + separator + "x-oss-process=image/resize,h_100,w_100";
            }
        }
        // When thumbUrl stays null, this request loads null, and the full image still loads
        // through the main request.
        RequestBuilder<Drawable> loadThumbRequest = Glide.with(context)
                .asDrawable()
                .load(thumbUrl);
        Glide.with(context)
                .asDrawable()
                .thumbnail(loadThumbRequest)
                .load(originalUrl)
                .into(imageView);
    }


    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        Glide.with(context)
                .asDrawable()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, final ImageView imageView) {
        // A 180x180 request with a 0.5 multiplier decodes at about 90x90 pixels, which is enough
        // for a folder cover.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in bitmap pixels, so it is 8 pixels on the roughly
                        // 90-pixel bitmap.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    private GlideEngine() {
    }

    private static GlideEngine instance;

    /**
     * Double-checked lazy singleton. The field is not volatile, so the lock is the only thing that
     * orders publication of the instance.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }
}
