/*
 * Wraps android.util.Log; String.valueOf writes a null message as "null", and calls without a tag
 * use "CMP".
 */
package com.ralvevik.uc.utils;

import android.util.Log;

/**
 * 日志
 */
public class CMPLog {
    private static final String TAG = "CMP";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
