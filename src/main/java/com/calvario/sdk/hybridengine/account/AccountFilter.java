package com.calvario.sdk.hybridengine.account;

import com.alibaba.fastjson.JSONObject;

/**
 * account filter
 */
public interface AccountFilter {

    /**
     * 获取Account相关配置
     */
    JSONObject preFilter();
}
