/*
 * Writes info, verbose and error lines to the Android log under one shared tag.
 */
package com.ralvevik.cmp.utiles;

import android.util.Log;

/**
 * 日志：init设置之后各条日志使用的tag
 */
public class LogUtils {
    /**
     * Static, so init changes the tag for every later call across the app; before init it is CMP.
     */
    private static String tag = "CMP";

    public static void init(String fTag) {
        tag = fTag;
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into "null", since Log rejects a null message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
