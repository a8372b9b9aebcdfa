package com.calvario.teach.picture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;

import com.calvario.sdk.picture.HDExternalPreviewActivity;
import com.calvario.sdk.picture.PictureSelector;
import com.calvario.sdk.picture.config.PictureMimeType;
import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.listener.OnResultCallbackListener;
import com.calvario.sdk.picture.tools.DoubleUtils;
import com.calvario.teach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * HD的图片选择管理类，引入了Glide的加载引擎
 */
public class HDPictureManager {

    private static HDPictureManager instance;

    private HDPictureManager() {
    }

    /**
     * The null check is not repeated inside the lock, so two threads that race here can each
     * create an instance.
     */
    public static HDPictureManager getInstance() {
        if (instance == null) {
            synchronized (HDPictureManager.class) {
                instance = new HDPictureManager();
            }
        }
        return instance;
    }


    /**
     * @param activity       发起选择的页面
     * @param selectionList  已选中的数据
     * @param mediaType      选择类型，如PictureMimeType.ofAll()、ofImage()、ofVideo()、ofAudio()
     * @param maxSelectNum   最大选择数
     * @param cropFlag       是否开启裁切
     * @param listener       结果回调
     */
    public void show(Activity activity, List<LocalMedia> selectionList, int mediaType, int maxSelectNum, boolean cropFlag, OnResultCallbackListener listener) {
        // Fixed picker settings. Only the media type, the maximum count, cropping and the
        // preselected items come from the caller.
        int minSelectNum = 1;
        int maxVideoSelectNum = 1;
        int imageSpanCount = 4;
        boolean previewImage = true; //是否可预览图片
        boolean previewVideo = true; //是否可预览视频
        boolean openWeChatStyle = false; //开启微信仿写样式
        int selectionMode = 2; //多选
        boolean isCompress = false; //是否压缩
        boolean isCamera = false; //列表是否显示拍照按钮
        boolean isEnablePreviewAudio = false; // 是否可播放音频
        int themeStyleId = R.style.picture_default_style;
        boolean checkOriginalImage = false; //是否显示原图复选框
        int language = 0; //语言

        boolean isPageStrategy = true;
        boolean isOpenClickSound = false;

        boolean isGif = false;
        boolean freeStyleCropEnabled = true;
        boolean circleDimmedLayer = false;

        PictureSelector.create(activity)
                .openGallery(mediaType) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())//外部传入图片加载引擎，必传项
                .theme(themeStyleId)//主题样式 注意：要和.isWeChatStyle(openWeChatStyle) binding
                .isWeChatStyle(openWeChatStyle)//是否开启微信风格 注意：要和.theme(themeId) binding
                .isUseCustomCamera(false)//是否使用自定义相机
                .setLanguage(language)//语言
                .isPageStrategy(isPageStrategy)//是否分页加载
                .maxSelectNum(maxSelectNum)// 最大选择数
                .minSelectNum(minSelectNum)// 最小选择数
                .maxVideoSelectNum(maxVideoSelectNum) // 视频最大选择数
                .imageSpanCount(imageSpanCount)// 每行显示
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//关闭Android Q上的图片宽高处理
                .closeAndroidQChangeVideoWH(false)//关闭Android Q上的视频宽高处理
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//方向 设置ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,只竖屏
                .isOriginalImageControl(checkOriginalImage)//是否显示原图
                .selectionMode(selectionMode)//单选或多选
                .isSingleDirectReturn(false) //单选模式下是否直接返回
                .isPreviewImage(previewImage)//是否可预览图片
                .isPreviewVideo(previewVideo)// 是否可预览视频
                .isEnablePreviewAudio(isEnablePreviewAudio) //是否可播放音频
                .isCamera(isCamera)//是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击缩放效果
                .imageFormat(".png")// 拍照保存图片格式
                .isEnableCrop(cropFlag)// 是否裁剪
                .isCompress(isCompress)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .isGif(isGif)//是否显示gif
                .freeStyleCropEnabled(freeStyleCropEnabled)//裁剪框是否可以拖拽
                .isOpenClickSound(isOpenClickSound) // 是否开启点击声音
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .circleDimmedLayer(circleDimmedLayer)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .selectionData(selectionList)//已选中的数据 List<LocalMedia>
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(listener);//回调监听
    }

    public void preview(Activity activity, List<LocalMedia> selectMedias, int position) {
        // Clamps the position into the list range. An empty list still gives -1, and a null list
        // throws.
        position = position < 0 ? 0 : position;
        position = position >= selectMedias.size() ? selectMedias.size() - 1 : position;

        // This builder is never followed by forResult, so nothing is opened here. The preview
        // opens through externalPicturePreview below.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine());//外部传入图片加载引擎，必传项


        // Passing 0 as animationMode selects the default enter animation.
        externalPicturePreview(activity, position, null, selectMedias, 0);

    }


    public void externalPicturePreview(Activity activity, int position, String directory_path, List<LocalMedia> media, int animationMode) {
        // Repeated fast taps are ignored, so only one preview opens.
        if (!DoubleUtils.isFastDoubleClick()) {
            if (activity == null) {
                throw new NullPointerException("Starting the PictureSelector Activity cannot be empty ");
            }
            Intent intent = new Intent(activity, HDExternalPreviewActivity.class);
            // The cast assumes the list is an ArrayList; any other List type throws
            // ClassCastException.
            intent.putParcelableArrayListExtra("previewSelectList", (ArrayList<? extends Parcelable>) media);
            intent.putExtra("position", position);
            intent.putExtra("directory_path", directory_path);
            activity.startActivity(intent);
            // A nonzero animationMode is used directly as the enter animation resource id.
            activity.overridePendingTransition(animationMode == 0 ? R.anim.picture_anim_enter : animationMode, R.anim.picture_anim_fade_in);
        }
    }

}
