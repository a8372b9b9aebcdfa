package com.calvario.teach.base;

import android.app.Application;

import com.calvario.sdk.env.HDEnv;

/**
 * One step of the app's start.
 */
public interface InitTask {
    /**
     * Gets the application and the environment the app runs in.
     */
    void init(Application application, HDEnv env);
}
