/*
 * Measures a directory tree's size as readable text and empties the app's external cache
 * directory, both by walking the files recursively.
 */
package com.ralvevik.cmp.utiles;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理
 */
public class CacheUtil {

    /**
     * 目录下所有文件的大小，如 "0B"、"12.50KB"、"3.20MB"
     */
    public static String getCacheSize(File file) throws Exception {
        // A null or missing file gives 0B.
        return formatSize(getFolderSize(file));
    }

    /**
     * 清空外部缓存目录，全部删掉时返回true
     */
    public static boolean cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            return true;
        }
        // Starts true and is ANDed with each child's result, so one failed deletion makes the
        // whole call false while the rest are still attempted. The cache directory itself is kept.
        boolean result = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                result &= delete(file);
            }
        }
        return result;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A file counts its own length; a directory sums its children recursively, and one that
        // cannot be listed (listFiles null) counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static boolean delete(File file) {
        // Children are deleted first because a directory can only be removed once it is empty. The
        // return value reflects only this file's own deletion, and for a plain file listFiles is
        // null, so the loop is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value is under 1024 or the unit is GB. 1536 gives 1.50KB,
        // 5000000 gives 4.77MB, and 1099511627776 stays in GB as 1024.00GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
