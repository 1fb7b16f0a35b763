/*
 * Reads push-service app IDs and keys from the application's manifest meta-data by name and
 * returns them as trimmed strings. It returns an empty string when the meta-data block, the key or
 * the package lookup is missing.
 */
package com.ralvevik.push.utile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 各厂商推送的应用id和key，取自 AndroidManifest 的 meta-data；没有配置时为空字符串
 */
public class DevTokenUtile {

    public static String getXiaomiAppID(Context context) {
        return getMetaData(context, "XIAOMI_APP_ID");
    }

    public static String getXiaomiToken(Context context) {
        return getMetaData(context, "XIAOMI_APP_KEY");
    }

    public static String getBaiduApiKey(Context context) {
        return getMetaData(context, "BAIDU_API_KEY");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 数字形式的id在meta-data中不是字符串
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // A numeric ID such as 123 is stored as a number and becomes "123" through
            // String.valueOf.
            return value == null ? "" : String.valueOf(value).trim();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
