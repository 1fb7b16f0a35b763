/*
 * Converts between JSON strings and objects through one shared Gson instance.
 */
package com.ralvevik.cmp.utiles;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * json与对象互转
 */
public class GsonUtils {
    /**
     * Gson is thread-safe, so one instance serves all calls.
     */
    private static final Gson gson = new Gson();

    /**
     * 没有JSON（null或空字符串）或不能解析时抛出 JsonSyntaxException
     */
    public static <T> T jsonStringToPojo(String json, Class<T> clazz) {
        // Whitespace-only input counts as empty and is rejected before Gson sees it.
        if (json == null || "".equals(json.trim())) {
            throw new JsonSyntaxException("没有JSON");
        }
        return gson.fromJson(json, clazz);
    }

    public static String pojoToJson(Object object) {
        return gson.toJson(object);
    }
}
