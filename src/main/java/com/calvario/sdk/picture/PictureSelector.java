package com.calvario.sdk.picture;

import android.app.Activity;

/**
 * Entry of a selection: the gallery of a media kind (PictureMimeType.ofAll() ...) or the camera.
 */
public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Pass PictureMimeType.ofAll/ofImage/ofVideo/ofAudio. Any other value lists images and videos,
     * like ofAll.
     */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode, false);
    }

    /**
     * The camera always takes a still photo through ACTION_IMAGE_CAPTURE, whatever chooseMode is.
     */
    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode, true);
    }
}
