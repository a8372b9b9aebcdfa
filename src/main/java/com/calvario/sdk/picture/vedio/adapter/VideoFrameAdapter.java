package com.calvario.sdk.picture.vedio.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The trim strip: a header, one slot per second of video filled by the frames added so far, and
 * an optional footer as wide as the header.
 */
public class VideoFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FRAME = 1;
    private static final int TYPE_FOOTER = 2;
    private final List<Bitmap> frames = new ArrayList<>();
    private View headerView;
    private int headerWidth;
    private int frameWidth;
    private int total;
    private boolean showFooter;

    public void add(Bitmap bitmap) {
        frames.add(bitmap);
        notifyDataSetChanged();
    }

    public void clearAllBitmap() {
        frames.clear();
        notifyDataSetChanged();
    }

    public void setTotal(int total) {
        this.total = total;
        notifyDataSetChanged();
    }

    public void setFrameWidth(int frameWidth) {
        // This is read only when a holder is created, so set it before the strip is laid out.
        this.frameWidth = frameWidth;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setHeaderWidth(int headerWidth) {
        // Like frameWidth, this is read only at holder creation. It sizes the footer as well as
        // the header.
        this.headerWidth = headerWidth;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // Positions after the header and the total slots are the footer. For example, with a
        // header and total 5, positions 1 to 5 are frames and 6 is the footer.
        return position - headerCount() < total ? TYPE_FRAME : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // All total slots exist before their frames arrive, and the ones not filled yet bind with
        // no image.
        return headerCount() + total + (showFooter ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        int width;
        if (viewType == TYPE_FRAME) {
            ImageView frame = new ImageView(parent.getContext());
            frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = frame;
            width = frameWidth;
        } else {
            // The header reuses the one view passed in, and the footer is a blank spacer of the
            // same width.
            view = viewType == TYPE_HEADER ? headerView : new View(parent.getContext());
            width = headerWidth;
        }
        // A view can have only one parent, and RecyclerView would throw when adding a header view
        // still attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FRAME) {
            int index = position - headerCount();
            ((ImageView) holder.itemView).setImageBitmap(index < frames.size() ? frames.get(index) : null);
        }
    }
}
