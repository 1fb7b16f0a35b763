/*
 * Reads and writes int values in a private SharedPreferences file chosen by name.
 */
package com.ralvevik.cmp.utiles;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写SharedPreferences
 */
public class SharedPreferencesUtils {
    private SharedPreferences preferences;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putIntValue(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getIntValue already sees the value.
        preferences.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
