package com.calvario.sdk.http.model;

// 字段名与服务端 JSON 键一致
public class OssUploadPolicy {
    //状态码
    public int c;
    //时间
    public long t;
    //上传配置
    public OssD d;
}
