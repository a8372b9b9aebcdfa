package com.calvario.sdk.picture.crash;

/**
 * Tells the app of an uncaught exception, then hands it to the handler that was there before.
 */
public class PictureSelectorCrashUtils {

    public interface CrashAppListener {
        void onFinishApp(Thread thread, Throwable throwable);
    }

    public static void init(final CrashAppListener listener) {
        // Captured once per init. Calling init twice chains both wrappers, so the listener runs
        // twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The app is told first. If the listener throws, the previous handler is not
                // reached.
                listener.onFinishApp(thread, throwable);
                // With no previous handler, nothing runs after the listener.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
