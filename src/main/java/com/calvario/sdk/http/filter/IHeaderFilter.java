package com.calvario.sdk.http.filter;

import okhttp3.Request;

/**
 * Lets the host app add or change headers on the builder before the request is sent; the original
 * request is passed in for reading.
 */
public interface IHeaderFilter {
    void preFilter(Request request, Request.Builder builder);
}
