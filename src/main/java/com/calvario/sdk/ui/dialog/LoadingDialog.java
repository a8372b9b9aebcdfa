package com.calvario.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvario.sdk.ui.R;
import com.calvario.sdk.util.keyborad.DensityUtil;

/**
 * 加载提示框
 */
public class LoadingDialog extends Dialog {
    /**
     * bgType 1 selects the white layout; every other value uses the default layout.
     */
    private int bgType = 0;
    private Context mContext;
    private String message;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.LoadingStyle);
        mContext = context;
        this.message = message;
        // Touching outside does not close the dialog, but back still cancels it unless the style
        // or the caller prevents that.
        setCanceledOnTouchOutside(false);
        init();
    }

    public LoadingDialog(Context context, String message, int bgType) {
        super(context, R.style.LoadingStyle);
        mContext = context;
        this.message = message;
        this.bgType = bgType;
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        View view;
        TextView tvMsg;
        if (bgType == 1) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading_white, null);
            tvMsg = view.findViewById(R.id.message_view);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
            tvMsg = view.findViewById(R.id.message_view);
        }
        setContentView(view);
        // Any failure while sizing or loading the spinner is caught, leaving the dialog visible
        // without an animated image.
        try {
            ImageView imageView = view.findViewById(R.id.loading_view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // The spinner is 60dp square beside a message and 70dp square when it stands alone.
            int imageSize = DensityUtil.dip2px(mContext, 60);
            if (TextUtils.isEmpty(message)) {
                tvMsg.setVisibility(View.GONE);
                imageSize = DensityUtil.dip2px(mContext, 70);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(message);
            }
            lp.width = imageSize;
            lp.height = imageSize;
            imageView.setLayoutParams(lp);

            Glide.with(mContext).load(R.drawable.hd_loading).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Looks up a drawable by name in the app's package; returns 0 when no drawable with that name
     * exists.
     */
    public int getDrawableId(String name) {
        int drawableId = 0;
        try {
            drawableId = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawableId;
    }
}
