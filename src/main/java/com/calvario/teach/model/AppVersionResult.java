package com.calvario.teach.model;

public class AppVersionResult {
    public String downloadPath;
    public String newestVersionName;
    public String info;
    /**
     * Holds the update type as a plain number.
     */
    public int updateType;// 1: 强制更新，2：选择更新
}
