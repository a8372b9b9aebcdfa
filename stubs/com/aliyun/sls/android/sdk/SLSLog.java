/*
 * Stand-in for the Aliyun log service (SLS) Android SDK, which is not served here: only the
 * members this project calls. Logging of the SDK itself goes to logcat.
 */
package com.aliyun.sls.android.sdk;

public class SLSLog {
    static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
