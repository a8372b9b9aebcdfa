package com.calvario.teach.picture;

import com.calvario.sdk.picture.engine.ImageEngine;
import com.calvario.sdk.picture.engine.PictureSelectorEngine;
import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.listener.OnResultCallbackListener;

/**
 * The app's picker defaults: Glide for images, MyResultCallback for results with no listener.
 */
public class PictureSelectorEngineImp implements PictureSelectorEngine {

    @Override
    public ImageEngine createEngine() {
        return GlideEngine.createGlideEngine();
    }

    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        // Makes a new callback on every call, so pickers never share one.
        return new MyResultCallback();
    }
}
