package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.cache.CacheSdk;
import com.calvario.sdk.hybridengine.model.CacheParams;

/**
 * 缓存
 * <p>
 * 1.支持内存
 * 2.支持持久化
 */
public class CacheHybrid implements IHybrid {

    @HBMethod
    public void saveCache(IHdHybridContext context) {
        // 获取参数
        CacheParams cacheParams = JSON.parseObject(context.getParams(), CacheParams.class);

        // The id is the cache key in both the memory and disk stores.
        if (cacheParams == null || TextUtils.isEmpty(cacheParams.id)) {
            context.onFail(-1, "cache id is null");
            return;
        }

        try {
            // 保存到内存/磁盘
            if (TextUtils.equals(cacheParams.cacheType, "memory")) {
                // data must parse as a JSON object; invalid JSON ends in "cache error".
                CacheSdk.getInstance().saveMemoryCache(cacheParams.id, JSONObject.parseObject(cacheParams.data));
            } else {
                CacheSdk.getInstance().saveCache(cacheParams.id, JSONObject.parseObject(cacheParams.data));
            }

            // Success carries an empty JSON object, "{}".
            context.onSuccess(new JSONObject().toJSONString());

        } catch (Exception e) {
            e.printStackTrace();

            context.onFail(-1, "cache error");
        }
    }

    @HBMethod
    public void getCache(IHdHybridContext context) {
        CacheParams cacheParams = JSON.parseObject(context.getParams(), CacheParams.class);

        if (cacheParams == null || TextUtils.isEmpty(cacheParams.id)) {
            context.onFail(-1, "cache id is null");
            return;
        }

        try {
            JSONObject object = CacheSdk.getInstance().getCache(cacheParams.id);

            // A missing entry replies "no data" rather than success with empty data.
            if (object == null) {
                context.onFail(-1, "no data");
                return;
            }

            context.onSuccess(object.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();

            context.onFail(-1, "cache error");
        }
    }

    @HBMethod
    public void removeCache(IHdHybridContext context) {
        CacheParams cacheParams = JSON.parseObject(context.getParams(), CacheParams.class);

        if (cacheParams == null || TextUtils.isEmpty(cacheParams.id)) {
            context.onFail(-1, "cache id is null");
            return;
        }

        try {
            // Removes from both stores whatever cacheType was used when saving, and replies
            // success unless an exception is thrown.
            CacheSdk.getInstance().clearCache(cacheParams.id);
            context.onSuccess(new JSONObject().toJSONString());

        } catch (Exception e) {
            e.printStackTrace();

            context.onFail(-1, "cache error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
