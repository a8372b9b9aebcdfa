package com.calvario.sdk.hybridengine.account;

import com.alibaba.fastjson.JSONObject;

/**
 * account manager
 */
public class AccountManager {

    private AccountFilter accountFilter;

    private static AccountManager instance;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    /**
     * 注册filter
     */
    public void setFilter(AccountFilter filter) {
        this.accountFilter = filter;
    }

    /**
     * 获取Account相关配置
     */
    public JSONObject preFilter() {
        // Returns null when no filter is registered, so callers must handle a null configuration.
        if (accountFilter != null) {
            return accountFilter.preFilter();
        }
        return null;
    }
}
