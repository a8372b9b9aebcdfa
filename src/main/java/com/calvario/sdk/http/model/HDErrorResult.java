package com.calvario.sdk.http.model;

@SuppressWarnings("unused")
public class HDErrorResult {
    public String code;
    public String message;
}
