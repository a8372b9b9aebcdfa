package com.calvario.sdk.picture.tools;

public class DoubleUtils {
    private static final long INTERVAL = 800;
    private static long lastClickTime;

    /**
     * True when called again within 800 ms of the last call that was let through.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // A blocked call leaves lastClickTime as it was, so the 800 ms window counts from the last
        // accepted call.
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
