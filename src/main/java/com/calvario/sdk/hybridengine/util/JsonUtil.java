package com.calvario.sdk.hybridengine.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Chainable wrapper around a fastjson JSONObject for building and reading parameters.
 */
public class JsonUtil {

    /**
     * Wraps the given object; a null argument keeps a new empty object.
     */
    public JsonUtil(JSONObject jsonObject) {
        initParam(jsonObject);
    }
    public JsonUtil() {
    }

    private JSONObject mParamJSONObject = new JSONObject();

    /**
     * Wraps the caller's object itself, not a copy, so later add calls change the caller's object
     * too. Null is ignored and the current object is kept.
     */
    public JsonUtil initParam(JSONObject jsonObject) {
        if (jsonObject != null) {
            mParamJSONObject = jsonObject;
        }
        return this;
    }

    /**
     * Null keys and null values are skipped, so this never stores a JSON null; the same key
     * overwrites the old value.
     */
    public JsonUtil addParamString(String key, String value) {
        if (key == null || value == null) {
            return this;
        }
        try {
            mParamJSONObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Primitive values cannot be null, so only the key is checked.
     */
    public JsonUtil addParamBoolean(String key, boolean value) {
        if (key == null) {
            return this;
        }
        try {
            mParamJSONObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonUtil addParamDouble(String key, double value) {
        if (key == null) {
            return this;
        }
        try {
            mParamJSONObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public JsonUtil addParamInt(String key, int value) {
        if (key == null) {
            return this;
        }
        try {
            mParamJSONObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public JsonUtil addParamLong(String key, long value) {
        if (key == null) {
            return this;
        }
        try {
            mParamJSONObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * A null value is skipped, which leaves any existing entry for the key in place.
     */
    public JsonUtil addParamJsonObject(String key, JSONObject value) {
        if (key == null || value == null) {
            return this;
        }
        try {
            mParamJSONObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonUtil addParamJsonArray(String key, JSONArray value) {
        if (key == null || value == null) {
            return this;
        }
        try {
            mParamJSONObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * defaultValue is returned only when key is null or the lookup throws; an absent key gives
     * whatever getString returns for it.
     */
    public String getParamString(String key, String defaultValue) {
        String result = defaultValue;
        if (key == null) {
            return result;
        }
        try {
            result = mParamJSONObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * getBooleanValue converts the stored value to a primitive, so defaultValue is only used for a
     * null key or a failed conversion.
     */
    public boolean getParamBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;
        if (key == null) {
            return result;
        }
        try {
            result = mParamJSONObject.getBooleanValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like getParamBoolean: a missing key gives the library's primitive default, not defaultValue.
     */
    public double getParamDouble(String key, double defaultValue) {
        double result = defaultValue;
        if (key == null) {
            return result;
        }
        try {
            result = mParamJSONObject.getDoubleValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A value that cannot be converted to int throws, and defaultValue is returned.
     */
    public int getParamInt(String key, int defaultValue) {
        int result = defaultValue;
        if (key == null) {
            return result;
        }
        try {
            result = mParamJSONObject.getIntValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getParamLong(String key, long defaultValue) {
        long result = defaultValue;
        if (key == null) {
            return result;
        }
        try {
            result = mParamJSONObject.getLongValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * defaultValue is used only for a null key or a failed conversion, for example when the stored
     * value is not an object.
     */
    public JSONObject getParamJsonObject(String key, JSONObject defaultValue) {
        JSONObject result = defaultValue;
        if (key == null) {
            return result;
        }
        try {
            result = mParamJSONObject.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONArray getParamJsonArray(String key, JSONArray defaultValue) {
        JSONArray result = defaultValue;
        if (key == null) {
            return result;
        }
        try {
            result = mParamJSONObject.getJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the wrapped object itself, so later add calls also change what was returned.
     */
    public JSONObject buildParamJSONObject() {
        return mParamJSONObject;
    }

    /**
     * 构建成JSON字符串
     */
    public String buildParamString() {
        // mParamJSONObject is always set by the field initialiser, and initParam never assigns
        // null to it, so this never returns null.
        if (mParamJSONObject != null) {
            return mParamJSONObject.toString();
        }
        return null;
    }

    /**
     * Returns null when parsing throws.
     */
    public static JSONObject toJsonObject(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Copies each Bundle value as its Java object; a null Bundle gives an empty JSONObject.
     */
    public static JSONObject bundle2json(Bundle argument) {

        JSONObject jsonObject = new JSONObject();
        if (argument != null) {
            Set<String> keySet = argument.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    jsonObject.put(key, argument.get(key));
                }
            }
        }
        return jsonObject;
    }

    /**
     * Every value is stored as a string, so numbers and booleans come back from the Bundle as
     * text, for example 3 becomes "3".
     */
    public static Bundle jsonToBundle(JSONObject jsonObject) {
        Bundle argument = new Bundle();
        if (jsonObject != null) {
            Set<String> keySet = jsonObject.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    argument.putString(key, jsonObject.getString(key));
                }
            }
        }
        return argument;
    }

    /**
     * LinkedHashMap keeps the key order of the JSON object; all values are turned into strings.
     */
    public static Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> argument = new LinkedHashMap<>();
        if (jsonObject != null) {
            Set<String> keySet = jsonObject.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    argument.put(key, jsonObject.getString(key));
                }
            }
        }
        return argument;
    }


    /**
     * Returns null when serialisation throws.
     */
    public static String object2Json(Object bean) {
        String jsonString = null;
        try {
            jsonString = JSON.toJSONString(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Returns null when parsing throws or the input cannot be mapped to cls.
     */
    public static <T> T json2Object(String jsonString, Class<T> cls) {
        T vo = null;
        try {
            vo = JSON.parseObject(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

}
