package com.ralvevik.cmp.utiles;

import com.google.gson.Gson;

/**
 * json与对象互转
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * 空字符串或不能解析时返回null
     */
    public static <T> T jsonStringToPojo(String json, Class<T> clazz) {
        if (json == null || "".equals(json.trim())) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String pojoToJson(Object object) {
        return gson.toJson(object);
    }
}
