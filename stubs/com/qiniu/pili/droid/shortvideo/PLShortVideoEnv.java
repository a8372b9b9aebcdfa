/*
 * Stand-in for the Qiniu short-video SDK (not served here, a native media engine): only the
 * members this project calls, working through Android's own media classes.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoEnv {

    /**
     * The stand-in has no native engine to set up.
     */
    public static void init(Context context) {
    }
}
