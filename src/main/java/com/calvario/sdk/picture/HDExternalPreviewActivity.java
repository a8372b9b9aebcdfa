package com.calvario.sdk.picture;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calvario.sdk.picture.adapter.ContentPagerAdapter;
import com.calvario.sdk.picture.config.PictureMimeType;
import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.tools.MediaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HDExternalPreviewActivity extends AppCompatActivity {
    private List<LocalMedia> images = new ArrayList<>();
    private ViewPager viewPager;
    private ImageView closeView;
    private TextView titleView;
    private ContentPagerAdapter pagerAdapter;
    private int currentPos;
    private ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built again from the intent below: the system doesn't restore the page
        // fragments, which have no constructor it can call.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hd_preview_external);
        viewPager = findViewById(R.id.view_pager);
        closeView = findViewById(R.id.close_view);
        titleView = findViewById(R.id.title_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        // 图片预览
        images = (List<LocalMedia>) getIntent()
                .getSerializableExtra("previewSelectList");
        int previewPosition = getIntent().getIntExtra("position", 0);
        // With no list or an empty list the pager is never given an adapter and the title keeps
        // its layout text.
        if (images == null || images.size() == 0) {
            return;
        }
        for (LocalMedia item : images) {
            // A null entry gets no page.
            if (item == null) {
                continue;
            }
            String imagePath = "";
            // The chosen path is used only for the http check below; every fragment is still built
            // from item.getPath().
            if (item.isCut() && !item.isCompressed()) {
                // 裁剪过
                imagePath = item.getCutPath();
            } else if (item.isCompressed() || (item.isCut() && item.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                imagePath = item.getCompressPath();
            } else {
                // 原图
                imagePath = !TextUtils.isEmpty(item.getAndroidQToPath())
                        ? item.getAndroidQToPath() : item.getPath();
            }
            // The path is URL-decoded as UTF-8 before the http check; on failure, such as a "%"
            // not followed by two hex digits, the undecoded path is kept.
            if (imagePath != null) {
                try {
                    imagePath = URLDecoder.decode(imagePath, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            boolean isHttpPath = PictureMimeType.isHasHttp(imagePath);
            String mimeType = isHttpPath ? PictureMimeType.getHttpMimeType(item.getPath())
                    : item.getMimeType();
            // An item with no stored mime type falls back to guessing from its path, overriding
            // the choice above.
            if (item.mimeTypeIsEmpty()) {
                mimeType = PictureMimeType.getHttpMimeType(item.getPath());
            }
            BaseFragment fragment;
            if (PictureMimeType.isHasVideo(mimeType)) {
                fragment = new WebVedioPlayFragment(item.getPath());
            } else {
                boolean isLongImage = MediaUtils.isLongImg(item);
                fragment = new ImagePreviewFragment(item.getPath(), isHttpPath, isLongImage);
            }
            fragment.setAttachActivity(this);
            fragmentArrayList.add(fragment);
        }
        if (fragmentArrayList == null) {
            fragmentArrayList = new ArrayList<>();
        }
        // The start position is clamped to the page range, for example position 7 with 3 pages
        // becomes 2, and a negative position becomes 0.
        count = fragmentArrayList.size();
        if (previewPosition >= count) {
            previewPosition = count - 1;
        }
        if (previewPosition < 0) {
            previewPosition = 0;
        }
        // title
        StringBuffer stringBuffer = new StringBuffer();
        // The title always starts as "1/count" even when the start position is not 0; it is
        // corrected only when onPageSelected fires.
        stringBuffer.append(1).append("/").append(count);
        titleView.setText(stringBuffer.toString());
        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
        viewPager.setAdapter(pagerAdapter);
        // Up to four pages on each side are kept alive, so nearby videos and images stay loaded
        // while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                StringBuffer stringBuffer = new StringBuffer();
                // Pages are zero-based, so page 2 of 5 shows as "3/5".
                stringBuffer.append(position + 1).append("/").append(count);
                titleView.setText(stringBuffer.toString());
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        viewPager.setCurrentItem(previewPosition);
    }

}
