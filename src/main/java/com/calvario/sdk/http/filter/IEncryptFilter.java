package com.calvario.sdk.http.filter;

import okhttp3.Request;

/**
 * Lets the host app decide, per request, whether a request should be encrypted.
 */
public interface IEncryptFilter {
    boolean needEncrypt(Request request);
}
