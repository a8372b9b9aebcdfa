package com.calvario.teach.manager;

import android.content.Intent;

import com.calvario.teach.app.HDBaseApplication;

public class ServiceManager {
    /**
     * Starts the service from the application object, so no activity is needed.
     */
    public static void startService(Intent intent) {
        HDBaseApplication.getInstance().startService(intent);
    }
}
