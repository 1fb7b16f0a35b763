package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A login session's record in Realm; the one current session (CookieManager).
 */
public class SessionInfoRealmObject extends RealmObject {
    private String baseUrl;
    private String jsessionId;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getJsessionId() {
        return jsessionId;
    }

    public void setJsessionId(String jsessionId) {
        this.jsessionId = jsessionId;
    }
}
