/*
 * Keeps the current login session in Realm as a single SessionInfoRealmObject. getSession copies
 * the stored base URL and JSESSIONID into a plain SessionInfo, and setSession replaces whatever
 * was stored inside one write transaction.
 */
package com.ralvevik.cmp.plugins.cookie;

import com.ralvevik.cmp.database.SessionInfoRealmObject;
import com.ralvevik.cmp.entity.SessionInfo;

import io.realm.Realm;

/**
 * 当前登录会话（JSESSIONID），保存在Realm中，只保留一个
 */
public class CookieManager {

    /**
     * 当前会话，没有登录时为null
     */
    public static SessionInfo getSession() {
        Realm realm = Realm.getDefaultInstance();
        try {
            SessionInfoRealmObject stored = realm.where(SessionInfoRealmObject.class).findFirst();
            if (stored == null) {
                return null;
            }
            // The Realm object is copied into a plain SessionInfo because it can no longer be read
            // once the Realm is closed in finally.
            SessionInfo sessionInfo = new SessionInfo();
            sessionInfo.setBaseUrl(stored.getBaseUrl());
            sessionInfo.setJsessionId(stored.getJsessionId());
            return sessionInfo;
        } finally {
            realm.close();
        }
    }

    public static void setSession(SessionInfo sessionInfo) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // All rows are deleted first, so at most one session is stored and getSession's
            // findFirst always reads the latest.
            realm.delete(SessionInfoRealmObject.class);
            SessionInfoRealmObject stored = new SessionInfoRealmObject();
            stored.setBaseUrl(sessionInfo.getBaseUrl());
            stored.setJsessionId(sessionInfo.getJsessionId());
            realm.copyToRealm(stored);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
