package com.calvario.sdk.picture;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.picture.config.PictureMimeType;
import com.calvario.sdk.picture.engine.ImageEngine;
import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.listener.OnResultCallbackListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.util.List;

/**
 * Entry point for the gallery, the camera, video trimming and log forwarding.
 */
public class HDPictureManager {
    public static HDPictureManager instance;
    private PLShortVideoTrimmer mShortVideoTrimmer;

    private HDPictureManager() {
    }

    public static HDPictureManager getInstance() {
        if (instance == null) {
            synchronized (HDPictureManager.class) {
                instance = new HDPictureManager();
            }
        }
        return instance;
    }

    //七牛云初始化
    public void init(){
        // Needs HDBaseConfig to hold an application before this is called, or the call fails with
        // a null pointer.
        PLShortVideoEnv.init(HDBaseConfig.getInstance().getApplication().getApplicationContext());
    }
    //七牛云视频裁剪
    public void crop(String originVideoPath,String dstVideoPath){
        new File(originVideoPath);
        // Without a destination the output goes next to the source with "-crop" added, so
        // "a/b.mp4" becomes "a/b-crop.mp4". A path with no dot makes substring throw.
        if (TextUtils.isEmpty(dstVideoPath)) {
            dstVideoPath=originVideoPath.substring(0,originVideoPath.lastIndexOf("."))+"-crop"+originVideoPath.substring(originVideoPath.lastIndexOf("."));
        }
        // 1. 初始化
        mShortVideoTrimmer = new PLShortVideoTrimmer(HDBaseConfig.getInstance().getApplication().getApplicationContext(), originVideoPath, dstVideoPath);
        // 2. 读取视频帧信息
        mShortVideoTrimmer.getVideoFrameCount(false);
        mShortVideoTrimmer.getVideoFrameByIndex(0, false);
        // Trims the first 15 seconds (the trimmer takes milliseconds); the listener ignores
        // success, failure and progress, so callers get no result.
        mShortVideoTrimmer.trim(0L, 15000L, new PLVideoSaveListener() {

            @Override
            public void onSaveVideoSuccess(String path) {

            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {

            }

            @Override
            public void onSaveVideoCanceled() {

            }

            @Override
            public void onProgressUpdate(float percentage) {
            }
        });
    }
    //打开相册
    public void show(Activity activity,List<LocalMedia> selectList,
                         int chooseMode,int maxSelectNum,boolean crop,ImageEngine imageEngine,OnResultCallbackListener onResultCallbackListener){
        PictureSelector.create(activity)
                .openGallery(chooseMode)//chooseMode全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(imageEngine) // 外部传入图片加载引擎
                .theme(R.style.picture_default_style) // 主题样式
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(0)// 设置语言
                .isPageStrategy(true)// 是否开启分页策略
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)//如果没有选择图片点击完成的时候是否可以返回
                .closeAndroidQChangeWH(true)//如果裁剪或者旋转了图片，是否不返回图片宽高
                .closeAndroidQChangeVideoWH(false)//如果裁剪或者旋转了视频，是否不返回图片宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//方向.
                .isOriginalImageControl(false)//原图check
                .selectionMode(2) // 多选 or 单选
                .isSingleDirectReturn(false)//单选的时候，点击是否直接返回数据.maxSelectNum==1
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isEnableCrop(crop)// 是否裁剪
                .isCompress(false)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .isOpenClickSound(false)// 是否开启点击声音
                .selectionData(selectList)// 传入已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(onResultCallbackListener);//结果回调
    }
    //相机
    public void take(Activity activity,ImageEngine imageEngine,OnResultCallbackListener onResultCallbackListener){
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                .imageEngine(imageEngine)// 外部传入图片加载引擎
                .theme(R.style.picture_default_style)// 主题样式设置
                .isCamera(true)
                .isUseCustomCamera(true)
                .setButtonFeatures(257)// 设置拍照录制状态
                .forResult(onResultCallbackListener);//结果回调

    }
    //传输日志
    public void postLog(String clazz, String content) {
        try {
            // Empty content is dropped, and any exception from the listener is caught, so logging
            // never reaches the caller.
            if (HDBaseConfig.getInstance().getLogListener() != null && !TextUtils.isEmpty(content)) {
                HDBaseConfig.getInstance().getLogListener().log("hd_picture", clazz, content);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
