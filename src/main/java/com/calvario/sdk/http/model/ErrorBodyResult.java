package com.calvario.sdk.http.model;

/**
 * Wrapper whose single field holds the nested error object of a failed response.
 */
public class ErrorBodyResult {
    public HDErrorResult error;
}
