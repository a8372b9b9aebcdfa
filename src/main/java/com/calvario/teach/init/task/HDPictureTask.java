package com.calvario.teach.init.task;

import android.app.Application;

import com.calvario.sdk.env.HDEnv;
import com.calvario.sdk.picture.HDPictureConfig;
import com.calvario.sdk.picture.crash.PictureSelectorCrashUtils;
import com.calvario.teach.base.InitTask;
import com.calvario.teach.picture.PictureSelectorEngineImp;

public class HDPictureTask implements InitTask {

    @Override
    public void init(Application application, HDEnv env) {
        HDPictureConfig.Builder builder = new HDPictureConfig.Builder();
        builder.setPictureSelectorEngine(new PictureSelectorEngineImp());
        builder.build();
        // The crash listener is empty, so nothing extra happens when the picture selector reports
        // a fatal error.
        PictureSelectorCrashUtils.init(new PictureSelectorCrashUtils.CrashAppListener() {
            @Override
            public void onFinishApp(Thread mThread, Throwable throwable) {

            }
        });
    }
}
