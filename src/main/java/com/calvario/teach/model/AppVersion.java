package com.calvario.teach.model;

public class AppVersion {
    public String latestVersion;
    public String url;
    /**
     * Only the numeric codes are carried here; the meaning of each code is decided by the caller.
     */
    public int updateType;//app类型  1 必须更新   2 选择更新  3 静默更新(安卓用)  4 vip专用
    public String tips;
    public String md5;
    public String apkMd5;
}
