/*
 * Keeps server-issued ticket headers and builds request headers from them. The static
 * cacheMapHeader maps each header name to a list of values. setCacheMapHander copies the
 * Content-Ticket and Content-Extension entries from a response, stores the whole map as JSON under
 * "app_ticket" and reloads it. initCacheMapHeader restores the map from that same key, so calling
 * it at startup lets earlier tickets be sent again. getHander merges the cached values into a
 * header map and adds a Cookie string built from the JSESSIONID and the same values.
 */
package com.ralvevik.cmp.utiles.http.utile;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * header 处理
 */

public class HeaderUtile {

    private static final String C_sCacheKey_Content_Ticket = "Content-Ticket";
    private static final String C_sCacheKey_Content_Extension = "Content-Extension";

    /**
     * Stays null until initCacheMapHeader finds a stored value or setCacheMapHander runs.
     */
    private static Map<String, List<String>> cacheMapHeader;

    /**
     * 初始化http的header
     */
    public static void initCacheMapHeader() {
        String app_ticket = LocalDataUtile.getDataForKey("app_ticket", false);
        // When no ticket is stored the cache is cleared, so headers go out with only the session
        // cookie and the defaults.
        if (TextUtils.isEmpty(app_ticket)) {
            cacheMapHeader = null;
        } else {
            try {
                Type mtype = new TypeToken<Map<String, List<String>>>() {
                }.getType();
                Gson gson = new Gson();
                // A parse failure is swallowed and leaves the previous map in place.
                cacheMapHeader = gson.fromJson(app_ticket, mtype);
            } catch (Exception e) {
            }
        }
    }


    /**
     * 传入默认的请求头，加入自定义的header
     *
     * @param fHander 默认的请求头，为 null 时使用 getHander() 的默认请求头
     * @return 加入自定义header和Cookie后的请求头
     */
    public static Map<String, String> getHander(Map<String, String> fHander) {
        // A null argument starts from the default headers; otherwise the passed map itself is
        // changed and returned.
        if (null == fHander) {
            fHander = getHander();
        }
        String key = "JSESSIONID";
        String cookies = key + "=" + getSession();
        if (cacheMapHeader != null) {
            // When a key has several values, the header keeps only the last one while the Cookie
            // string gets a pair for each; for example, session abc and {Content-Ticket:[t1]} give
            // the Cookie "JSESSIONID=abc;Content-Ticket=t1".
            for (String itemKey : cacheMapHeader.keySet()) {
                List<String> itemValues = cacheMapHeader.get(itemKey);
                // Null lists come from keys stored with null values and are skipped.
                if (itemValues != null) {
                    for (String svalue : itemValues) {
                        fHander.put(itemKey, svalue);
                        cookies += ";" + itemKey + "=" + svalue;
                    }
                }
            }

        }
        // Replaces any Cookie already in the passed map.
        fHander.put("Cookie", cookies);
        return fHander;
    }


    /**
     * 默认请求头
     *
     * @return 默认请求头
     */
    public static Map<String, String> getHander() {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/json;charset=utf-8");
        headerMap.put("Accept", "application/json; charset=utf-8");

        // Sends the app's current language code, such as "zh" or "en", without the country.
        Locale locale = SpeechApp.getInstance().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // 请求头里加上当前系统语言
        headerMap.put("Accept-Language",language);
        return headerMap;
    }

    /**
     * 请求后服务器传回的http的header 用于下次请求 header
     *
     * @param fCacheMap
     */
    public static void setCacheMapHander(Map<String, List<String>> fCacheMap) {
        // The cache map is created even when nothing ends up saved.
        if (cacheMapHeader == null)
            cacheMapHeader = new HashMap<String, List<String>>();
        if (fCacheMap != null) {
            boolean isSave = false;
            // Only these two headers are kept and other response headers are ignored; an existing
            // entry is replaced, not merged.
            if (fCacheMap.containsKey(C_sCacheKey_Content_Ticket)) {
                cacheMapHeader.put(C_sCacheKey_Content_Ticket, fCacheMap.get(C_sCacheKey_Content_Ticket));
                isSave = true;
            }
            if (fCacheMap.containsKey(C_sCacheKey_Content_Extension)) {
                cacheMapHeader.put(C_sCacheKey_Content_Extension, fCacheMap.get(C_sCacheKey_Content_Extension));
                isSave = true;
            }
            // Storing and reloading happen only when one of the two headers arrived; the reload
            // replaces the in-memory map with a copy parsed from the stored JSON.
            if (isSave) {
                LocalDataUtile.saveDataForKey("app_ticket", GsonUtils.pojoToJson(cacheMapHeader), true, false);
                initCacheMapHeader();
            }
        }
    }

    /**
     * Returns the static map itself, so changes made by callers affect later headers.
     */
    public static Map<String, List<String>> getCacheMapHander() {
        return cacheMapHeader;
    }

    private static String getSession() {
        SessionInfo sessionInfo = CookieManager.getSession();
        // Without a session, the JSESSIONID value in the cookie is left blank.
        return sessionInfo == null ? "" : sessionInfo.getJsessionId();
    }

}
