package com.calvario.teach.init;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.env.HDEnv;
import com.calvario.teach.base.InitTask;
import com.calvario.teach.init.task.HDPictureTask;

public class AsyncInitTask  extends IntentService implements InitTask {

    private static final String TAG = AsyncInitTask.class.getSimpleName();

    /**
     * Runs the picture setup off the main thread through the IntentService worker.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AsyncInitTask.class);
        context.startService(intent);
    }

    public AsyncInitTask() {
        super("AsyncInitTask");
    }

    @Override
    public void init(Application application, HDEnv env) {
        new HDPictureTask().init(application, env);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reads the application and environment from HDBaseConfig, so that config must be filled
        // before start() is called.
        init(HDBaseConfig.getInstance().getApplication(), HDBaseConfig.getInstance().getHdEnv());
    }

}
