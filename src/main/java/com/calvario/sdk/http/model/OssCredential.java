package com.calvario.sdk.http.model;

/**
 * Field names start upper-case and must match those keys exactly.
 */
public class OssCredential {
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;
}
