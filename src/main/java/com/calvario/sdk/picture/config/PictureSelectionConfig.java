package com.calvario.sdk.picture.config;

import com.calvario.sdk.picture.engine.ImageEngine;
import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the current selection, written by PictureSelectionModel and read by the picker.
 * Crop, compress, sound, language and style settings are kept as given; nothing here acts on them.
 */
public class PictureSelectionConfig {
    /**
     * These statics outlive getCleanInstance; the last engine and listener remain until replaced.
     */
    public static ImageEngine imageEngine;
    public static OnResultCallbackListener<LocalMedia> listener;
    /**
     * One shared instance, with no locking. The picker reads whichever one was created last.
     */
    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public int chooseMode;
    public boolean camera;
    public List<LocalMedia> selectionMedias = new ArrayList<>();
    public int themeStyleId;
    public boolean isWeChatStyle;
    public boolean isUseCustomCamera;
    public int language;
    public boolean isPageStrategy;
    /**
     * Limits per kind: maxSelectNum for non-video items and maxVideoSelectNum for videos.
     */
    public int maxSelectNum;
    public int minSelectNum;
    public int maxVideoSelectNum;
    public int imageSpanCount;
    public boolean returnEmpty;
    public boolean closeAndroidQChangeWH;
    public boolean closeAndroidQChangeVideoWH;
    public int requestedOrientation;
    public boolean isOriginalControl;
    public int selectionMode;
    public boolean isSingleDirectReturn;
    public boolean enablePreview;
    public boolean enPreviewVideo;
    public boolean enablePreviewAudio;
    public boolean isCamera;
    public boolean zoomAnim;
    /**
     * Used with its dot as the camera file's suffix. Null means ".jpg".
     */
    public String suffixType;
    public boolean enableCrop;
    public boolean isCompress;
    public boolean synOrAsy;
    public boolean hideBottomControls;
    public boolean isGif;
    public boolean freeStyleCropEnabled;
    public boolean circleDimmedLayer;
    public boolean showCropFrame;
    public boolean showCropGrid;
    public boolean openClickSound;
    public int cropCompressQuality;
    public int minimumCompressSize;
    public int buttonFeatures;

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /**
     * A fresh config for a new selection, with the picker's defaults.
     */
    public static PictureSelectionConfig getCleanInstance() {
        // The instance is replaced, not reset, so a PictureSelectionModel still holding the old
        // object writes where the picker no longer reads.
        instance = new PictureSelectionConfig();
        instance.maxSelectNum = 9;
        instance.minSelectNum = 0;
        // Only one video may be picked by default.
        instance.maxVideoSelectNum = 1;
        instance.imageSpanCount = 4;
        return instance;
    }
}
