package com.calvario.sdk.env;

import android.util.Log;

/**
 * Log helper that prints only under one environment.
 */
public class HDLog {


    public static void e(String TAG,String msg){
        // Output happens only when the configured environment is TEST; ONLINE, QA and DEV print
        // nothing.
        if (HDBaseConfig.getInstance().getHdEnv().getEnvType() == HDEnv.TEST.getEnvType()) {
            Log.e(TAG, msg);
        }
    }
}
