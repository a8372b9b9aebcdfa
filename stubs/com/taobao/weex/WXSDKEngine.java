/*
 * Stand-in for Weex (its engine and renderer are native and not served here): keeps the engine
 * settings and the registered modules.
 */
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static volatile InitConfig config;

    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    /**
     * True as soon as initialize has run; Weex also waits for its JS framework to load.
     */
    public static boolean isInitialized() {
        return config != null;
    }

    static InitConfig getConfig() {
        return config;
    }

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("module name or class is empty");
        }
        modules.put(moduleName, moduleClass);
    }

    static Class<? extends WXModule> getModule(String moduleName) {
        return modules.get(moduleName);
    }
}
