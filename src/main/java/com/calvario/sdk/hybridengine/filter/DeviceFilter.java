package com.calvario.sdk.hybridengine.filter;

import com.alibaba.fastjson.JSONObject;

public interface DeviceFilter {


    /**
     * Provides device settings; registered through HDFilterManager.setDeviceFilter.
     */
    JSONObject preFilter();
}
