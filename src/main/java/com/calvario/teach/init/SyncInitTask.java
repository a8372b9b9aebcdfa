package com.calvario.teach.init;

import android.app.Application;

import com.calvario.sdk.env.HDEnv;
import com.calvario.teach.base.InitTask;
import com.calvario.teach.init.task.HDHttpTask;
import com.calvario.teach.init.task.HDWeexTask;
import com.calvario.teach.init.task.HybridTask;
import com.calvario.teach.init.task.SLSLogTask;

public class SyncInitTask implements InitTask {

    public void init(Application application, HDEnv env) {

        // Weex is configured before HybridTask, whose timer polls for Weex to finish initializing.
        new HDWeexTask().init(application, env);
        new HybridTask().init(application, env);
        new HDHttpTask().init(application, env);

        new SLSLogTask().init(application, env);

    }

}
