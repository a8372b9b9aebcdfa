package com.calvario.sdk.ui.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvario.sdk.ui.adapter.TagAdapter;
import com.calvario.sdk.util.keyborad.KeyboardUtils;

/**
 * A row of tags shown just above the soft keyboard.
 */
public class HDSoftKeyboardPopup {
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final TagAdapter adapter;

    public HDSoftKeyboardPopup(Activity activity, String[] tags) {
        this.activity = activity;
        RecyclerView tagView = new RecyclerView(activity);
        tagView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new TagAdapter(tags);
        tagView.setAdapter(adapter);
        // The size is wrap-content. The row's real width is only known after the measure in show.
        popupWindow = new PopupWindow(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * x is the horizontal centre of the popup, y the height of the keyboard it sits on.
     */
    public void show(int x, int y) {
        View content = popupWindow.getContentView();
        // The content is measured without bounds, so its full width is known before centring on x.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For example, x 540 and a measured width of 300 give left 390.
        int left = x - content.getMeasuredWidth() / 2;
        if (popupWindow.isShowing()) {
            // A width and height of -1 keep the current size, so only the position moves.
            popupWindow.update(left, y, -1, -1);
        } else {
            // With BOTTOM gravity, y counts up from the bottom of the window, which sets the row
            // on top of the keyboard.
            popupWindow.showAtLocation(KeyboardUtils.getActivityRoot(activity), Gravity.BOTTOM | Gravity.START, left, y);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        adapter.setOnItemClickListener(new TagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener is called without a null check, so it must not be null.
                listener.onItemClick(position);
            }
        });
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
