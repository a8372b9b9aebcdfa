package com.calvario.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.calvario.sdk.ui.R;

import java.util.List;

/**
 * Bottom sheet offering WeChat and Moments sharing; typeList picks which entries show.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private static final String wechat = "wechat";
    private static final String wechatComments = "wechatComments";
    private Context mContext;
    private OnShareListener onShareListener;
    public List<String> typeList;

    public ShareDialog(Context context, List<String> typeList) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.typeList = typeList;
        init();
    }

    private void init() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        setContentView(view);

        View wechatRl = view.findViewById(R.id.share_wechat);
        View circleRl = view.findViewById(R.id.share_wechat_moments);
        View emptyView = view.findViewById(R.id.empty_view);
        // With a null or empty list both entries keep their layout visibility and emptyView is
        // left untouched.
        if(null != typeList && typeList.size() > 0){
            wechatRl.setVisibility(View.GONE);
            circleRl.setVisibility(View.GONE);
            for(String type : typeList){
                // Unknown type strings are skipped; duplicates only set VISIBLE again.
                if(TextUtils.equals(type, wechat)){
                    wechatRl.setVisibility(View.VISIBLE);
                }else if(TextUtils.equals(type, wechatComments)){
                    circleRl.setVisibility(View.VISIBLE);
                }
            }
            // The spacer shows only when both entries are visible.
            if(typeList.contains(wechat) && typeList.contains(wechatComments)){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }
        }
        Button cancel = view.findViewById(R.id.cancel_view);

        // Listeners are attached even to hidden entries; a GONE view gets no clicks.
        wechatRl.setOnClickListener(this);
        circleRl.setOnClickListener(this);
        cancel.setOnClickListener(this);

        final Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Full width and content height, anchored to the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_view) {
            dismiss();
        } else if (id == R.id.share_wechat) {
            // Taps with no listener set do nothing, and the dialog stays open after a share
            // choice; only cancel dismisses.
            if (onShareListener != null) {
                onShareListener.onWechat();
            }
        } else if (id == R.id.share_wechat_moments) {
            if (onShareListener != null) {
                onShareListener.onWechatMoment();
            }
        }

    }

    public interface OnShareListener {
        void onWechat();

        void onWechatMoment();
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }


}
