package com.calvario.sdk.hybridengine.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-process key/value cache that lives only as long as the process and is never written to disk.
 */
public class MemoryUtil {
    private Map<String, Object> mCache = new LinkedHashMap<>();

    private MemoryUtil() {
    }

    /**
     * The holder class creates the instance when getInstance is first called.
     */
    public static MemoryUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null, empty or whitespace-only keys are never stored, so they always read as null.
     */
    public Object get(String key) {
        if (StringUtil.isTrimEmptyOrNull(key)) {
            return null;
        } else {
            return mCache.get(key);
        }
    }

    /**
     * Writes with a blank key are ignored. A null value is stored, so exist can be true while get
     * returns null.
     */
    public void save(String key, Object value) {
        if (!StringUtil.isTrimEmptyOrNull(key)) {
            mCache.put(key, value);
        }
    }

    public void remove(String key) {
        if (!StringUtil.isTrimEmptyOrNull(key)) {
            mCache.remove(key);
        }
    }

    public boolean exist(String key) {
        if (StringUtil.isTrimEmptyOrNull(key)) {
            return false;
        } else {
            return mCache.containsKey(key);
        }
    }

    private static class InstanceHolder {
        static MemoryUtil INSTANCE = new MemoryUtil();
    }
}
