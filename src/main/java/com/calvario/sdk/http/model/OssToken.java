package com.calvario.sdk.http.model;

/**
 * Lower-camel field names, unlike OssCredential, which uses capitalised keys.
 */
public class OssToken {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
    //有效期
    public long durationSeconds;
}
