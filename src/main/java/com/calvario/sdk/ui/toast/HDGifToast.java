package com.calvario.sdk.ui.toast;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvario.sdk.ui.R;

/**
 * A toast with the icon of its type above the message, in a white or a black style.
 */
public class HDGifToast {

    public static class HDIconTypes {
        public static final int DefaultBlack = 0;
        public static final int DefaultWhite = 1;
        public static final int SuccessBlack = 2;
        public static final int SuccessWhite = 3;
        public static final int FailBlack = 4;
        public static final int FailWhite = 5;
        public static final int ExceptionBlack = 6;
        public static final int ExceptionWhite = 7;
    }

    /**
     * This array is indexed by HDIconTypes. The black and white variants of a kind share one icon,
     * and the style comes from isWhite.
     */
    private static final int[] ICONS = {R.drawable.hd_toast_default, R.drawable.hd_toast_default,
            R.drawable.hd_toast_success, R.drawable.hd_toast_success, R.drawable.hd_toast_fail,
            R.drawable.hd_toast_fail, R.drawable.hd_toast_exception, R.drawable.hd_toast_exception};

    private final ToastCompat toast;

    /**
     * isWhite 1 gives the white style, anything else the black one.
     */
    public HDGifToast(Activity activity, String message, int isWhite, int iconType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.hd_gif_toast, null);
        // A white background goes with the dark text colour and a black one with the light text
        // colour.
        view.setBackgroundColor(activity.getResources().getColor(isWhite == 1 ? R.color.hd_toast_white : R.color.hd_toast_black));
        ((ImageView) view.findViewById(R.id.icon_view)).setImageResource(ICONS[iconType]);
        TextView messageView = view.findViewById(R.id.message_view);
        messageView.setTextColor(activity.getResources().getColor(isWhite == 1 ? R.color.hd_text_dark : R.color.hd_text_light));
        messageView.setText(message);
        // A null or empty message hides the text, leaving only the icon.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        toast = new ToastCompat(activity);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The toast shows centred on screen rather than at the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        toast.show();
    }
}
