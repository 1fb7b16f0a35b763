package com.ralvevik.cmp.utiles;

import com.google.gson.Gson;

/**
 * json与对象互转
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * null或空字符串时返回null，不能解析时抛出 JsonSyntaxException
     */
    public static <T> T jsonStringToPojo(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String pojoToJson(Object object) {
        return gson.toJson(object);
    }
}
