package com.calvario.sdk.http.model;

/**
 * Upload target; credentials is null when the server omits it.
 */
public class OssD {
    public String endpoint;
    public String bucket;
    public String region;
    public String destination;
    public OssCredential credentials;
}
