package com.calvario.sdk.picture.vedio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvario.sdk.picture.R;
import com.calvario.sdk.picture.vedio.adapter.VideoFrameAdapter;
import com.calvario.sdk.util.keyborad.DensityUtil;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

/**
 * Horizontal strip of video thumbnails with a range slider on top. The visible strip always stands
 * for frameCount seconds, and scrolling moves that window through the video.
 */
public class VideoFrameListView extends RelativeLayout implements RangeSlider.OnRangeChangeListener {
    private int mTickTotal = 100;
    private int mAllThumbnailWidth;
    private int mFrameWidth;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private VideoFrameAdapter mVideoFrameAdapter;
    private long mVideoDuration;
    private RangeSlider mRangeSlider;
    private long mRangeStartTime;
    private long mRangeEndTime;
    private long mVideoStartTime;
    private long mVideoEndTime;
    private long mStartTime;
    private float mCurrentScroll;
    private OnVideoRangeChangedListener mOnVideoRangeChangedListener;
    private int headerWidth;

    private int frameCount;

    public VideoFrameListView(Context context) {
        super(context);
    }

    public VideoFrameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFrameListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Context context, PLMediaFile mediaFile, final int frameCount) {
        this.frameCount = frameCount;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_video_trim, this, true);
        mRangeSlider = findViewById(R.id.range_slider);
        mRangeSlider.setRangeChangeListener(this);
        // mTickTotal ticks span the whole visible window, so each tick is frameCount/100 seconds.
        mRangeSlider.setRangeTickSpace(frameCount * 1.0f / mTickTotal);
        mRecyclerView = findViewById(R.id.recycler_view);
        mVideoDuration = mediaFile.getDurationMs();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollHorizontally() {
                // The integer division truncates. With frameCount 10, a 10999 ms video gives 10
                // and cannot scroll.
                if (mVideoDuration / 1000L <= frameCount) {
                    return false;
                } else {
                    return super.canScrollHorizontally();
                }
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mVideoFrameAdapter = new VideoFrameAdapter();
        mRecyclerView.setAdapter(mVideoFrameAdapter);
        mRangeStartTime = 0;
        // The initial selection is capped at frameCount seconds. A 25000 ms video with frameCount
        // 10 starts as 0 to 10000.
        mRangeEndTime = mVideoDuration > frameCount * 1000 ? frameCount * 1000 : mVideoDuration;
        mVideoStartTime = 0;
        mVideoEndTime = mVideoDuration > frameCount * 1000 ? frameCount * 1000 : mVideoDuration;
        mStartTime = 0;
        // This must run before mFrameWidth is computed, because it sets mAllThumbnailWidth. It
        // also needs existing layout params, or getLayoutParams returns null.
        setLayoutParams();
        headerWidth = DensityUtil.dip2px(mContext, 16);
        mVideoFrameAdapter.setTotal((int) mVideoDuration / 1000);
        // The frame width uses the same usable width as onScrolled. Keep both formulas identical
        // or scroll time and thumbnails drift apart. With fewer than 30 frames both side headers
        // are subtracted, otherwise only one.
        mFrameWidth = (int) ((frameCount < 30 ? mAllThumbnailWidth - 2 * headerWidth : mAllThumbnailWidth - headerWidth) / (frameCount * 1.0f));
        mVideoFrameAdapter.setFrameWidth(mFrameWidth);
        mVideoFrameAdapter.setHeaderWidth(headerWidth);
        mVideoFrameAdapter.setHeaderView(new View(mContext));
    }

    public void setOnVideoRangeChangedListener(OnVideoRangeChangedListener listener) {
        mOnVideoRangeChangedListener = listener;
    }

    public void addBitmap(Bitmap bitmap) {
        mVideoFrameAdapter.add(bitmap);
    }

    public long getVideoStartTime() {
        return mVideoStartTime;
    }

    public long getVideoEndTime() {
        return mVideoEndTime;
    }

    private void setLayoutParams() {
        // The view is forced to the full screen width, which then serves as the thumbnail width.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        setLayoutParams(layoutParams);
        mAllThumbnailWidth = layoutParams.width;
    }

    private void onTimeChanged() {
        // The absolute times are the scroll offset plus the slider offset inside the window.
        mVideoStartTime = mStartTime + mRangeStartTime;
        mVideoEndTime = mStartTime + mRangeEndTime;
        if (null != mOnVideoRangeChangedListener) {
            mOnVideoRangeChangedListener.onVideoRangeChanged(mVideoStartTime, mVideoEndTime);
        }

    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (null != mOnVideoRangeChangedListener) {
                        mOnVideoRangeChangedListener.onVideoRangeChangeKeyDown();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    // The range is reported once scrolling settles, not on every onScrolled delta.
                    onTimeChanged();
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The offset is accumulated from deltas and is never reset here, even by clear.
            mCurrentScroll += dx;
            // Scroll pixels become a fraction of the visible strip, then milliseconds. For
            // example, with frameCount 10, a width of 1080 and a header of 48, the strip is 984 px
            // for 10 s, so a scroll of 492 px gives 5000 ms.
            float scrollPos = mCurrentScroll / (frameCount < 30 ? mAllThumbnailWidth - 2 * headerWidth : mAllThumbnailWidth - headerWidth);
            mStartTime = (int) (scrollPos * frameCount * 1000);
        }
    };


    @Override
    public void onKeyDown(int index) {

    }

    @Override
    public void onKeyUp(int index, int leftTick, int rightTick) {
        // Ticks map linearly onto the window. leftTick 25 with frameCount 10 gives 2500 ms,
        // counted from the scroll position.
        mRangeStartTime = (int) (frameCount * 1000.0 * leftTick / mTickTotal);
        mRangeEndTime = (int) (frameCount * 1000.0 * rightTick / mTickTotal);
        onTimeChanged();
    }

    public interface OnVideoRangeChangedListener {
        void onVideoRangeChangeKeyDown();

        void onVideoRangeChanged(long beginTime, long endTime);
    }


    public boolean isShowFooter() {
        if (mVideoFrameAdapter == null) {
            return false;
        } else {
            return mVideoFrameAdapter.isShowFooter();
        }
    }

    public void setShowFooter(boolean showFooter) {
        if (mVideoFrameAdapter == null) return;
        mVideoFrameAdapter.setShowFooter(showFooter);
    }

    /**
     * After this, addBitmap and init-dependent calls would hit a null adapter until init runs
     * again.
     */
    public void clear() {
        if (mVideoFrameAdapter != null) {
            mVideoFrameAdapter.clearAllBitmap();
        }
        if (null != mRecyclerView) {
            mRecyclerView = null;
            mVideoFrameAdapter = null;
        }
    }


}
