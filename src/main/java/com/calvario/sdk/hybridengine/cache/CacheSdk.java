package com.calvario.sdk.hybridengine.cache;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.util.JsonUtil;
import com.calvario.sdk.hybridengine.util.MemoryUtil;
import com.calvario.sdk.hybridengine.util.SpUtil;

/**
 * 内存/磁盘数据管理
 */
public class CacheSdk {

    /**
     * Holder idiom: the instance is built on the first getInstance call, with class-initialization
     * thread safety.
     */
    private static class InstanceHolder {
        static CacheSdk INSTANCE = new CacheSdk();
    }

    public static CacheSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CacheSdk() {
    }

    /**
     * 保存缓存数据到磁盘/内存
     */
    public void saveCache(String key, JSONObject object) {
        // Memory is written first, then disk, under the same key.
        save2Memory(key, object);
        save2Disk(key, object);
    }

    /**
     * 保存缓存到内存
     */
    public void saveMemoryCache(String key, JSONObject object) {
        save2Memory(key, object);
    }

    /**
     * 获取缓存数据
     */
    public JSONObject getCache(String key) {
        // Memory takes priority and disk is read only on a memory miss, so a memory-only save
        // shadows an older disk value.
        return MemoryUtil.getInstance().exist(key) ? getFromMemory(key) : getFromDisk(key);
    }

    /**
     * 清除缓存
     */
    public void clearCache(String key) {
        // Clears both stores so a disk copy cannot resurface after a memory clear.
        clearMemory(key);
        clearDisk(key);
    }

    /**
     * 保存数据到内存
     */
    public void save2Memory(String key, JSONObject object) {
        MemoryUtil.getInstance().save(key, object);
    }

    /**
     * 保存数据到磁盘
     */
    public void save2Disk(String key, JSONObject object) {
        String json = JsonUtil.object2Json(object);
        SpUtil.getInstance().putString(key, json);
    }

    /**
     * 清除内存缓存
     */
    public void clearMemory(String key) {
        MemoryUtil.getInstance().remove(key);
    }

    /**
     * 清除磁盘缓存
     */
    public void clearDisk(String key) {
        SpUtil.getInstance().clearKey(key);
    }

    /**
     * 从内存中获取数据
     */
    public JSONObject getFromMemory(String key) {
        // Returns null when the stored value is not a JSONObject, because the cast failure is
        // caught.
        JSONObject object = null;
        try {
            object = (JSONObject) MemoryUtil.getInstance().get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 从磁盘中获取数据
     */
    public JSONObject getFromDisk(String key) {
        // Reads with a default of null when the key is absent.
        String json = SpUtil.getInstance().getString(key, null);
        return JsonUtil.json2Object(json, JSONObject.class);
    }
}
