package com.calvario.teach.init.task;

import android.app.Application;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.env.HDEnv;
import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.teach.base.InitTask;

public class HDHttpTask implements InitTask {

    @Override
    public void init(Application application, HDEnv env) {

        HDHttpConfig.Builder builder = new HDHttpConfig.Builder();
        // The environment type picks the server; anything other than DEV or QA falls through to
        // production.
        if (HDBaseConfig.getInstance().getHdEnv().getEnvType() == HDEnv.DEV.getEnvType()) {
            builder.setIP("https://customer-dev.example/");
            builder.setBaseUrl("https://customer-dev.example/");
        } else if (HDBaseConfig.getInstance().getHdEnv().getEnvType() == HDEnv.QA.getEnvType()) {
            builder.setIP("https://customer-qa.example/");
            builder.setBaseUrl("https://customer-qa.example/");
        } else {
            builder.setIP("https://customer.example/");
            builder.setBaseUrl("https://customer.example/");

        }
        builder.build();

    }

}
