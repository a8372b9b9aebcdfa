package com.calvario.sdk.picture;

import android.app.Activity;
import android.content.Intent;

import com.calvario.sdk.picture.config.PictureSelectionConfig;
import com.calvario.sdk.picture.engine.ImageEngine;
import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder of one gallery or camera selection; every setter writes PictureSelectionConfig.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final PictureSelectionConfig config;

    /**
     * getCleanInstance replaces the shared config, so making a new model drops every earlier
     * model's settings. The picker reads whichever was made last.
     */
    PictureSelectionModel(Activity activity, int chooseMode, boolean camera) {
        this.activity = activity;
        config = PictureSelectionConfig.getCleanInstance();
        config.chooseMode = chooseMode;
        config.camera = camera;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        // Static, so it is not reset by getCleanInstance and stays for later selections until
        // replaced.
        PictureSelectionConfig.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel selectionData(List<LocalMedia> selection) {
        // The list is copied, so later changes to the caller's list do not reach the picker. Null
        // means nothing is preselected. Items are matched to the gallery by path.
        config.selectionMedias = selection == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selection);
        return this;
    }

    public PictureSelectionModel theme(int value) {
        config.themeStyleId = value;
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean value) {
        config.isWeChatStyle = value;
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean value) {
        config.isUseCustomCamera = value;
        return this;
    }

    public PictureSelectionModel setLanguage(int value) {
        config.language = value;
        return this;
    }

    public PictureSelectionModel isPageStrategy(boolean value) {
        config.isPageStrategy = value;
        return this;
    }

    /**
     * Limits non-video items only; videos are counted against maxVideoSelectNum. The default is 9.
     */
    public PictureSelectionModel maxSelectNum(int value) {
        config.maxSelectNum = value;
        return this;
    }

    /**
     * done() refuses while fewer are selected. The default of 0 allows an empty result.
     */
    public PictureSelectionModel minSelectNum(int value) {
        config.minSelectNum = value;
        return this;
    }

    /**
     * The default is 1. A value of 0 makes videos unselectable.
     */
    public PictureSelectionModel maxVideoSelectNum(int value) {
        config.maxVideoSelectNum = value;
        return this;
    }

    /**
     * Grid column count. Values below 1 are shown as 1 column; the default is 4.
     */
    public PictureSelectionModel imageSpanCount(int value) {
        config.imageSpanCount = value;
        return this;
    }

    public PictureSelectionModel isReturnEmpty(boolean value) {
        config.returnEmpty = value;
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeWH(boolean value) {
        config.closeAndroidQChangeWH = value;
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeVideoWH(boolean value) {
        config.closeAndroidQChangeVideoWH = value;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int value) {
        config.requestedOrientation = value;
        return this;
    }

    public PictureSelectionModel isOriginalImageControl(boolean value) {
        config.isOriginalControl = value;
        return this;
    }

    public PictureSelectionModel selectionMode(int value) {
        config.selectionMode = value;
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean value) {
        config.isSingleDirectReturn = value;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean value) {
        config.enablePreview = value;
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean value) {
        config.enPreviewVideo = value;
        return this;
    }

    public PictureSelectionModel isEnablePreviewAudio(boolean value) {
        config.enablePreviewAudio = value;
        return this;
    }

    /**
     * This is separate from camera, which openCamera sets. Only camera makes the picker open the
     * camera.
     */
    public PictureSelectionModel isCamera(boolean value) {
        config.isCamera = value;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean value) {
        config.zoomAnim = value;
        return this;
    }

    /**
     * Appended as given to the camera file name, so include the dot, as in ".png". It also decides
     * the result's mime type; null gives ".jpg".
     */
    public PictureSelectionModel imageFormat(String value) {
        config.suffixType = value;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean value) {
        config.enableCrop = value;
        return this;
    }

    public PictureSelectionModel isCompress(boolean value) {
        config.isCompress = value;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean value) {
        config.synOrAsy = value;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean value) {
        config.hideBottomControls = value;
        return this;
    }

    /**
     * When false, image/gif items are left out of the gallery in every choose mode.
     */
    public PictureSelectionModel isGif(boolean value) {
        config.isGif = value;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean value) {
        config.freeStyleCropEnabled = value;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean value) {
        config.circleDimmedLayer = value;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean value) {
        config.showCropFrame = value;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean value) {
        config.showCropGrid = value;
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean value) {
        config.openClickSound = value;
        return this;
    }

    public PictureSelectionModel cutOutQuality(int value) {
        config.cropCompressQuality = value;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int value) {
        config.minimumCompressSize = value;
        return this;
    }

    public PictureSelectionModel setButtonFeatures(int value) {
        config.buttonFeatures = value;
        return this;
    }

    /**
     * Opens the picker, or the camera for openCamera; the listener gets the result.
     */
    @SuppressWarnings("unchecked")
    public void forResult(OnResultCallbackListener listener) {
        // Static and never cleared after a result, so it stays until the next forResult replaces
        // it.
        PictureSelectionConfig.listener = listener;
        // Started without a request code, so the result reaches only the listener, never the
        // caller's onActivityResult.
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class));
    }
}
