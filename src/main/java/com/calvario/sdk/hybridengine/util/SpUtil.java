package com.calvario.sdk.hybridengine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvario.sdk.env.HDBaseConfig;

import java.util.Arrays;

import org.json.JSONArray;

/**
 * Wrapper over the private SharedPreferences file "dp_cache_file".
 */
public class SpUtil {
    private static final String FILE_NAME = "dp_cache_file";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    public static SpUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Needs HDBaseConfig to hold the Application before the first getInstance call.
     */
    private SpUtil() {
        mSharedPreferences = HDBaseConfig.getInstance().getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // One shared Editor; each put commits at once, so writes are synchronous and persist
        // before returning.
        mEditor = mSharedPreferences.edit();
    }

    public boolean containsKey(String key) {
        return mSharedPreferences.contains(key);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Stores the array as a JSON array string; reading it back with getString returns that JSON
     * text.
     */
    public void putStringArray(String key, String[] value) {
        final JSONArray jsonArray = new JSONArray();
        for (final String val : value) {
            jsonArray.put(val);
        }
        mEditor.putString(key, jsonArray.toString());
        mEditor.commit();
    }

    /**
     * A missing key reads as "[]" and gives an empty array; broken JSON also gives an empty array.
     */
    public String[] getStringArray(String key) {
        String[] result = new String[0];
        Arrays.fill(result, "");
        try {
            final JSONArray jsonArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            result = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each row is stored as a nested JSON array, for example {{"a"},{"b","c"}} becomes
     * [["a"],["b","c"]].
     */
    public void putStringMatrix(String key, String[][] value) {
        final JSONArray jsonArray = new JSONArray();
        for (final String[] val : value) {
            final JSONArray temp = new JSONArray();
            for (final String s : val) {
                temp.put(s);
            }
            jsonArray.put(temp);
        }

        mEditor.putString(key, jsonArray.toString());
        mEditor.commit();
    }

    /**
     * A missing key or broken JSON gives an empty matrix. A failure in the middle leaves the rows
     * that were not filled as null.
     */
    public String[][] getStringMatrix(String key) {
        String[][] result = new String[0][];

        try {
            final JSONArray jsonArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            result = new String[jsonArray.length()][];

            for (int i = 0; i < jsonArray.length(); i++) {
                // getString turns the nested array into its text, which is then parsed again as a
                // JSONArray.
                final JSONArray temp = new JSONArray(jsonArray.getString(i));
                String[] array = new String[temp.length()];
                for (int j = 0; j < temp.length(); j++) {
                    array[j] = temp.getString(j);
                }
                result[i] = array;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Blank keys are ignored instead of being removed.
     */
    public void clearKey(String key) {
        if (StringUtil.isTrimEmptyOrNull(key)) {
            return;
        }
        mEditor.remove(key);
        mEditor.commit();
    }

    private static class InstanceHolder {
        static SpUtil INSTANCE = new SpUtil();
    }
}
