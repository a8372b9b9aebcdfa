package com.calvario.sdk.hybridengine.filter;

import com.alibaba.fastjson.JSONObject;

/**
 * Returned entries are merged into getAppInfo data after the built-in keys and override them.
 */
public interface AppFilter {

    /**
     * 获取App相关配置
     */
    JSONObject preFilter();
}
