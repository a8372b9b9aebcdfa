package com.calvario.sdk.hybridengine.location;

import com.alibaba.fastjson.JSONObject;

/**
 * Host-supplied location provider. It takes a result callback and also returns a JSONObject.
 */
public interface LocationListener {
    /**
     * 获取定位信息
     */
    JSONObject getLocation(LocationResultListener locationResultListener);
}
