package com.calvario.teach.helper;

import com.calvario.sdk.env.HDBaseConfig;

/**
 * The authority of the FileProvider the manifest declares for downloaded APKs.
 */
public class HDProviderHelper {
    private static final HDProviderHelper instance = new HDProviderHelper();

    public static HDProviderHelper getInstance() {
        return instance;
    }

    public String getPath() {
        // E.g. package app.pkg gives "app.pkg.fileProvider", which must match the manifest's
        // authority.
        return HDBaseConfig.getInstance().getApplication().getPackageName() + ".fileProvider";
    }
}
