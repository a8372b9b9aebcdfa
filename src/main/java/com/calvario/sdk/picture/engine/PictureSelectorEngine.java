package com.calvario.sdk.picture.engine;

import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.listener.OnResultCallbackListener;

/**
 * The app's defaults for the picker: the image engine when none was handed in, and the listener
 * when a result has no caller's listener to go to.
 */
public interface PictureSelectorEngine {
    /**
     * Called each time the picker needs an engine and none was handed in, which may be once per
     * thumbnail.
     */
    ImageEngine createEngine();

    /**
     * Used only when PictureSelectionConfig.listener is null.
     */
    OnResultCallbackListener<LocalMedia> getResultCallbackListener();
}
