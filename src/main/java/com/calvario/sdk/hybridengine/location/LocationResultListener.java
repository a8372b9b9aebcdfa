package com.calvario.sdk.hybridengine.location;

import com.alibaba.fastjson.JSONObject;

/**
 * Callback for delivering a location result as JSON.
 */
public interface LocationResultListener {
    /**
     * 定位结果返回
     */
    void onResult(JSONObject result);
}
