package com.calvario.teach.init.task;

import android.app.Activity;
import android.app.Application;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.env.HDEnv;
import com.calvario.sdk.weex.WeexManager;
import com.calvario.sdk.weex.config.HDWeexConfig;
import com.calvario.sdk.weex.config.HDWeexListener;
import com.calvario.teach.base.InitTask;
import com.calvario.teach.weex.adapter.HDDefaultWXHttpAdapter;

public class HDWeexTask implements InitTask {

    @Override
    public void init(Application application, HDEnv env) {
        HDWeexConfig.Builder builder = new HDWeexConfig.Builder();
        builder.setWeexListener(new HDWeexListener() {
            @Override
            public boolean downgrade(Activity activity, String ip, String name, String bundleUrl, String errMsg) {
                // Returning false means a failing Weex page is never downgraded.
                return false;
            }

            @Override
            public void postException(String message) {

                if (HDBaseConfig.getInstance().isDebug()) {
                }
            }

        });
        builder.build();

        // The HTTP adapter is set before init so Weex starts with it.
        WeexManager.getInstance().setWXHttpAdapter(new HDDefaultWXHttpAdapter());
        WeexManager.getInstance().init();
    }

}
