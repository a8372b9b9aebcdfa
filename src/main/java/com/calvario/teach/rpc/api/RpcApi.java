package com.calvario.teach.rpc.api;

import com.calvario.teach.model.AuditAppResult;
import com.calvario.teach.model.UpdateResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints that are called without login.
 */
public interface RpcApi {

    String VERSION = "/v1";

    /**
     * The path resolves to "api/v1/avm/check-version-update-info". The update info is in
     * UpdateResult.checkAppVersionResultDto.
     */
    @GET("api" + VERSION + "/avm/check-version-update-info")
    Call<UpdateResult> checkUpdateNoLogin(@Query("appCode") int appCode,
                                          @Query("channelCode") int channelCode,
                                          @Query("channelType") String channelType,
                                          @Query("cityId") String cityId,
                                          @Query("currentAppVersionName") String currentAppVersionName,
                                          @Query("currentWeexVersionName") String currentWeexVersionName,
                                          @Query("deviceId") String deviceId);
    /**
     * 查询审查包号，不登陆
     *
     * @param appCode app code
     * @param channel 渠道
     * @param appVersion 版本号
     * @param subChannel 分包
     * @return -
     */
    @GET("api" + VERSION + "/avm/check-audit-app-version")
    Call<AuditAppResult> checkAuditApp(@Query("appCode") int appCode,
                                       @Query("appVersion") String appVersion,
                                       @Query("channel") String channel,
                                       @Query("subChannel") String subChannel
    );
}
