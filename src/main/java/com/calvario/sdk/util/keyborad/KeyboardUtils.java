package com.calvario.sdk.util.keyborad;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The soft keyboard counts as visible when the part of the window it hides is over a quarter of
 * the root view's height.
 */
public class KeyboardUtils {

    /**
     * The content frame inside the decor view; its root view spans the whole window.
     */
    public static View getActivityRoot(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public boolean isKeyboardVisible(Activity activity) {
        View root = getActivityRoot(activity);
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        // E.g. root 2000 px and visible bottom 1200: 800 hidden is more than 500, so the keyboard
        // counts as visible.
        return height - visible.bottom > height / 4;
    }

    /**
     * Tells the listener each time the keyboard shows or hides.
     */
    public void registerKeyboardVisibleListener(final Activity activity, final IKeyboardVisibleListener listener) {
        getActivityRoot(activity).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout with the keyboard hidden reports nothing.
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                boolean visible = isKeyboardVisible(activity);
                if (visible != wasVisible) {
                    wasVisible = visible;
                    listener.onVisibilityChanged(visible);
                }
            }
        });
    }
}
