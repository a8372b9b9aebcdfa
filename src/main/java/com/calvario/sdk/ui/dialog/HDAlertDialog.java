package com.calvario.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvario.sdk.ui.R;
import com.calvario.sdk.ui.model.AlertParams;
import com.calvario.sdk.util.keyborad.DensityUtil;

import java.util.ArrayList;

/**
 * 弹出窗口
 */
public class HDAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * 点击按钮关闭
     */
    private boolean clickDismiss = true;
    /**
     * When false, onBackPressed skips the default handling, so the back key neither cancels nor
     * dismisses the dialog.
     */
    private boolean backpress = true;
    private Context mContext;
    private String imageUrl;
    private String iconUrl;
    private String title;
    private String message;
    private String confirm;
    private String cancel;
    private ArrayList<String> buttons;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private OnButtonClickListener clickListener;

    /**
     * Builds from AlertParams with separate confirm and cancel listeners; a null params leaves
     * every text empty, so only the two default button slots remain and both hide.
     */
    public HDAlertDialog(Context context, AlertParams params, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener, boolean clickDismiss) {
        super(context, R.style.AlertStyle);
        this.mContext = context;
        this.clickDismiss = clickDismiss;
        this.confirmListener = confirmClickListener;
        this.cancelListener = cancelClickListener;
        if (params != null) {
            this.imageUrl = params.imageUrl;
            this.iconUrl = params.iconUrl;
            this.title = params.title;
            this.message = params.message;
            this.confirm = params.confirmMsg;
            this.cancel = params.cancelMsg;
            this.buttons = params.buttons;
        }
        init();
    }

    /**
     * Index-based variant: when params.buttons is non-empty, each button reports its list position
     * to buttonClickListener instead of using confirm or cancel.
     */
    public HDAlertDialog(Context context, AlertParams params, OnButtonClickListener buttonClickListener, boolean clickDismiss) {
        super(context, R.style.AlertStyle);
        this.mContext = context;
        this.clickDismiss = clickDismiss;
        this.clickListener = buttonClickListener;
        if (params != null) {
            this.imageUrl = params.imageUrl;
            this.iconUrl = params.iconUrl;
            this.title = params.title;
            this.message = params.message;
            this.confirm = params.confirmMsg;
            this.cancel = params.cancelMsg;
            this.buttons = params.buttons;
        }
        init();
    }

    /**
     * Plain-text variant with no image, icon or button list, so the confirm and cancel layout is
     * always used.
     */
    public HDAlertDialog(Context context, String title, String message, String confirm, String cancel, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener, boolean clickDismiss) {
        super(context, R.style.AlertStyle);
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.confirm = confirm;
        this.cancel = cancel;
        this.confirmListener = confirmClickListener;
        this.cancelListener = cancelClickListener;
        this.clickDismiss = clickDismiss;
        init();
    }

    /**
     * All fields must be set before this runs, since every constructor calls it last and the views
     * are filled once from the fields.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert, null, false);
        TextView titleView = view.findViewById(R.id.title_view);
        TextView messageView = view.findViewById(R.id.message_view);
        // imageUrl and iconUrl share one ImageView; when both are set, the icon load runs second
        // and replaces the image, keeping the 20dp top margin and centre-inside scaling.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView imageView = view.findViewById(R.id.image_view);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).asBitmap().load(imageUrl).into(imageView);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView imageView = view.findViewById(R.id.image_view);
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // This cast holds only while image_view sits directly inside a RelativeLayout in
            // dialog_alert.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.topMargin = DensityUtil.dip2px(getContext(), 20);
            imageView.setLayoutParams(lp);
            Glide.with(mContext).load(iconUrl).into(imageView);
        }
        // With no title, the message is set in bold so it reads as the heading.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleView.setVisibility(View.VISIBLE);
            // Only text beginning with "<html" or "<HTML" is parsed as HTML; any other case or a
            // leading space shows the markup as literal text.
            if (title.startsWith("<html") || title.startsWith("<HTML")) {
                titleView.setText(Html.fromHtml(title));
            } else {
                titleView.setText(title);
            }
        }
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            if (message.startsWith("<html") || message.startsWith("<HTML")) {
                messageView.setText(Html.fromHtml(message));
            } else {
                messageView.setText(message);
            }
        }
        // A non-empty buttons list takes precedence over confirm and cancel; the two layouts are
        // never shown together.
        if (buttons != null && buttons.size() > 0) {
            LinearLayout buttonsLayout = view.findViewById(R.id.button_layout);
            buttonsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < buttons.size(); i++) {
                View buttonItemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_button_item, null, false);
                TextView buttonView = buttonItemView.findViewById(R.id.button_view);
                String button = buttons.get(i);
                buttonView.setText(button);
                // The tag holds the list index that the click handler reads back as the position.
                buttonItemView.setTag(i);
                buttonItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (clickListener != null && v.getTag() != null) {
                                clickListener.onClick(Integer.valueOf(String.valueOf(v.getTag())));
                            }
                            if (clickDismiss) {
                                dismiss();
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                buttonsLayout.addView(buttonItemView);
            }
        } else {
            LinearLayout buttonLayout = view.findViewById(R.id.custom_button_layout);
            View lineView = view.findViewById(R.id.line_view);
            buttonLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            TextView confirmView = view.findViewById(R.id.confirm_view);
            TextView cancelView = view.findViewById(R.id.cancel_view);
            View btnLine = view.findViewById(R.id.btn_line);
            // The divider between the two buttons is hidden whenever either button is missing,
            // because it only makes sense between two.
            if (TextUtils.isEmpty(confirm)) {
                btnLine.setVisibility(View.GONE);
                confirmView.setVisibility(View.GONE);
            } else {
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setText(confirm);
                confirmView.setOnClickListener(this);
            }
            if (TextUtils.isEmpty(cancel)) {
                btnLine.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
            } else {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText(cancel);
                cancelView.setOnClickListener(this);
            }
        }
        // Window sizing must follow setContentView, since the window only adopts the dialog's
        // layout once content is set.
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_view) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            // With clickDismiss false, the dialog stays open and the listener decides when to
            // close it.
            if (clickDismiss) {
                dismiss();
            }
        } else if (v.getId() == R.id.cancel_view) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            if (clickDismiss) {
                dismiss();
            }
        }
    }

    public boolean isBackpress() {
        return backpress;
    }

    public void setBackpress(boolean backpress) {
        this.backpress = backpress;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed silently when disabled, so a caller that also turns off outside-touch
        // cancel gets a dialog that only its buttons can close.
        if (backpress) {
            super.onBackPressed();
        }
    }

    /**
     * Receives the zero-based index of the tapped entry in params.buttons.
     */
    public interface OnButtonClickListener {
        void onClick(int position);
    }
}
