package com.calvario.teach.init.task;

import android.app.Application;

import com.calvario.sdk.env.HDEnv;
import com.calvario.teach.base.InitTask;
import com.calvario.teach.manager.SLSLogManager;

public class SLSLogTask implements InitTask {

    @Override
    public void init(Application application, HDEnv env) {
        // Logging setup is delegated entirely to the SLSLogManager singleton.
        SLSLogManager.getInstance().init();
    }

}
