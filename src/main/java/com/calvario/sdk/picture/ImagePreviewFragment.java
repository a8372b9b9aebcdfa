package com.calvario.sdk.picture;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.picture.config.PictureMimeType;
import com.calvario.sdk.picture.config.PictureSelectionConfig;
import com.calvario.sdk.picture.listener.OnImageCompleteCallback;
import com.calvario.sdk.picture.photoview.PhotoView;
import com.calvario.sdk.picture.widget.longimage.ImageSource;
import com.calvario.sdk.picture.widget.longimage.ImageViewState;
import com.calvario.sdk.picture.widget.longimage.SubsamplingScaleImageView;

import java.io.File;

/**
 * Shows one image: http paths and normal local images go through the image engine, and long local
 * images go through the subsampling view.
 */
public class ImagePreviewFragment extends BaseFragment {
    private PhotoView imageView;
    private SubsamplingScaleImageView longImageView;
    private String path;
    private boolean isHttp;
    private boolean isLongImage;
    protected PictureSelectionConfig config;

    /**
     * Reads the config at creation; loading later also needs the static imageEngine, or nothing is
     * shown.
     */
    public ImagePreviewFragment(String path,boolean isHttp,boolean isLongImage){
        this.path = path;
        this.isHttp = isHttp;
        this.isLongImage = isLongImage;
        this.config = PictureSelectionConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied.
        View view = inflater.inflate( R.layout.hd_image_preview,null);
        imageView = view.findViewById(R.id.image_preview);
        longImageView = view.findViewById(R.id.long_image_preview);
        imageView.setOnClickListener(new ImageClickListener());
        loadImage();
        return view;
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        if (config != null && PictureSelectionConfig.imageEngine != null) {
            if (isHttp){
                // Remote images use the application context rather than the activity, and the
                // loading callbacks do nothing.
                PictureSelectionConfig.imageEngine.loadImage(HDBaseConfig.getInstance().getApplication().getApplicationContext(),path,imageView,true, new OnImageCompleteCallback() {
                    @Override
                    public void onShowLoading() {
                    }
                    @Override
                    public void onHideLoading() {
                    }
                });
            }else if (isLongImage){
                // Content URIs are parsed as given; any other path is treated as a local file.
                displayLongPic(PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new File(path)), longImageView);
            }else{
                // Uses the activity from setAttachActivity, which must be set before the view is
                // created.
                PictureSelectionConfig.imageEngine.loadImage(getAttachActivity(),path,imageView);
            }
        }
    }

    private void displayLongPic(Uri uri, SubsamplingScaleImageView longImg) {
        // 是否允许快速缩放
        longImg.setQuickScaleEnabled(true);
        // 是否允许两个手指放大
        longImg.setZoomEnabled(true);
        // 是否允许拖拽
        longImg.setPanEnabled(true);
        // 双击缩放动画时间
        longImg.setDoubleTapZoomDuration(100);
        // 设置图像映射到视图的最小缩放类型
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        longImg.setDoubleTapZoomDpi(2);
        // Starts at scale 0, centered at (0,0), with orientation 0.
        longImg.setImage(ImageSource.uri(uri), new ImageViewState(0, new PointF(0, 0), 0));
    }

    class ImageClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // A tap on the image closes the whole preview activity; this throws if no activity was
            // attached.
            getAttachActivity().finish();
        }
    }
}
