/*
 * Reads one value from a JSON object string, returning a caller default instead of throwing.
 */
package com.ralvevik.cmp.utiles;

import org.json.JSONObject;

/**
 * json字符串取值
 */
public class JSONUtils {
    /**
     * json中key对应的字符串；json不能解析或没有该key时返回defaultValue
     */
    public static String getString(String json, String key, String defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString converts non-string values, so {"a":1} with key a gives "1". Invalid JSON,
            // including a top-level array, lands in the catch and gives defaultValue.
            return jsonObject.has(key) ? jsonObject.optString(key, defaultValue) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
