package com.calvario.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvario.sdk.ui.R;

/**
 * 弹出窗口
 */
public class HDImageDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String imageUrl;

    /**
     * Shows only a remote image loaded by Glide; it adds no buttons or click handling of its own.
     */
    public HDImageDialog(Context context, String imageUrl) {
        super(context, R.style.AlertStyle);
        this.mContext = context;
        this.imageUrl = imageUrl;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_image, null, false);
        ImageView imageView = view.findViewById(R.id.image_view);
        Glide.with(mContext).load(imageUrl).into(imageView);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * No view registers this dialog as its click listener, so this handler is never invoked.
     */
    @Override
    public void onClick(View view) {

    }
}
