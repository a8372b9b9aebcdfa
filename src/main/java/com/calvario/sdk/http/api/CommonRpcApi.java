package com.calvario.sdk.http.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API built against the common base URL; the call returns the raw response body as a
 * String.
 */
public interface CommonRpcApi {

    /**
     * The path is absolute, so it resolves from the host root and ignores any path in the base
     * URL.
     */
    @GET("/apis/common/get-captcha.json")
    Call<String> getCaptcha(@Query("mobile") String mobile, @Query("type") String type,
            @Query(value = "isVoice") String isVoice, @Query("systemCode") String systemCode);

}
