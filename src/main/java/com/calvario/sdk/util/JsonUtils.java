package com.calvario.sdk.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /**
     * Parses with fastjson; bad input gives null.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
