/*
 * Gives the device brand as a lowercase string, or an empty string when none is set.
 */
package com.ralvevik.cmp.utiles;

import android.os.Build;

import java.util.Locale;

/**
 * 设备信息
 */
public class DeviceUtils {
    /**
     * 手机品牌，小写，如 "huawei"、"xiaomi"
     */
    public static String getBrand() {
        // Locale.US keeps lowercasing independent of the device language.
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
    }
}
