package com.calvario.sdk.ui.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A toast with a custom view, duration and gravity.
 */
public class ToastCompat {
    private final Toast toast;

    public ToastCompat(Context context) {
        // This toast has no text, so setView must be called before show or Toast.show throws.
        toast = new Toast(context);
    }

    public void setView(View view) {
        toast.setView(view);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
