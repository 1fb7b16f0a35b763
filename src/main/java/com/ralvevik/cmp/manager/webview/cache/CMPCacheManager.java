/*
 * Process-wide in-memory map of resource bytes keyed by string; clear synchronizes on the class.
 */
package com.ralvevik.cmp.manager.webview.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面资源的内存缓存；进入主页面时清空，避免用到上一次登录的内容
 */
public class CMPCacheManager {
    private static final Map<String, byte[]> cache = new HashMap<String, byte[]>();

    public static synchronized void clear() {
        cache.clear();
    }
}
