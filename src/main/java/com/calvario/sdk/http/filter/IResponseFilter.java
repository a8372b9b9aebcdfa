package com.calvario.sdk.http.filter;

import android.app.Activity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Hook run on a completed response; the boolean result tells the caller whether the filter handled
 * it.
 */
public interface IResponseFilter {

    boolean postFilter(Activity activity, Call call, Response response);
}
