package com.calvario.sdk.http.model;

/**
 * Token payload sits under data; null when the key is absent.
 */
public class OssTokenResult {
    public OssToken data;
}
