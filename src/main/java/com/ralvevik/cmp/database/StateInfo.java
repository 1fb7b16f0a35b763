/*
 * Realm model holding two request setups as strings: a wake-up URL with its params, and a hide URL
 * with its params and headers.
 */
package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * Where the app posts its wake-up and hide states, and what it posts.
 */
public class StateInfo extends RealmObject {
    /**
     * The wake-up request has no headers field; only the hide request stores headers.
     */
    private String wakeupUrl;
    private String wakeupParams;
    private String hideUrl;
    private String hideParams;
    /**
     * All headers sit in one string, so whoever writes it and whoever reads it must agree on how
     * it is encoded.
     */
    private String hideHeaders;

    public String getWakeupUrl() {
        return wakeupUrl;
    }

    public void setWakeupUrl(String wakeupUrl) {
        this.wakeupUrl = wakeupUrl;
    }

    public String getWakeupParams() {
        return wakeupParams;
    }

    public void setWakeupParams(String wakeupParams) {
        this.wakeupParams = wakeupParams;
    }

    public String getHideUrl() {
        return hideUrl;
    }

    public void setHideUrl(String hideUrl) {
        this.hideUrl = hideUrl;
    }

    public String getHideParams() {
        return hideParams;
    }

    public void setHideParams(String hideParams) {
        this.hideParams = hideParams;
    }

    public String getHideHeaders() {
        return hideHeaders;
    }

    public void setHideHeaders(String hideHeaders) {
        this.hideHeaders = hideHeaders;
    }
}
