/*
 * Plain holder for a login session, the server base URL and its JSESSIONID value; both stay null
 * until set.
 */
package com.ralvevik.cmp.entity;

/**
 * 登录会话：服务器地址和JSESSIONID
 */
public class SessionInfo {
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
