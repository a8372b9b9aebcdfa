package com.calvario.sdk.http.filter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Hook that decides, from the call, response and message, whether a message should be shown.
 */
@SuppressWarnings ("unused")
public interface IToastFilter {
    boolean postFilter(Call call, Response response, String msg);
}
