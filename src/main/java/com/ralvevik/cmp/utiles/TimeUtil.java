/*
 * Returns the current wall-clock time as milliseconds since the epoch, formatted as a decimal
 * string.
 */
package com.ralvevik.cmp.utiles;

/**
 * 时间工具
 */
public class TimeUtil {
    /**
     * 当前时间戳（毫秒）
     */
    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
