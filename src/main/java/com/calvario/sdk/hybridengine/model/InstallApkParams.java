package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable holder for an APK path plus the FileProvider authority to use with it.
 */
public class InstallApkParams implements Serializable {
    /**
     * apk文件路径
     */
    public String path;
    /**
     * FileProvider的authority
     */
    public String fileProvider;
}
