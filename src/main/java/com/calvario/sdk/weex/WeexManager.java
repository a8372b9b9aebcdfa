package com.calvario.sdk.weex;

import com.calvario.sdk.env.HDBaseConfig;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXHttpAdapter;

/**
 * Starts the Weex engine for the application in HDBaseConfig, with the app's HTTP adapter.
 */
public class WeexManager {
    private static final WeexManager instance = new WeexManager();
    private IWXHttpAdapter httpAdapter;

    public static WeexManager getInstance() {
        return instance;
    }

    public void setWXHttpAdapter(IWXHttpAdapter httpAdapter) {
        // The adapter is read only when init runs, so set it before init.
        this.httpAdapter = httpAdapter;
    }

    public void init() {
        // The application must already be in HDBaseConfig.
        WXSDKEngine.initialize(HDBaseConfig.getInstance().getApplication(),
                new InitConfig.Builder().setHttpAdapter(httpAdapter).build());
    }
}
