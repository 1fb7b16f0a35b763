/*
 * Holds chat login details that Gson fills from the chat configuration JSON in UcInfoUtil; the
 * class has no setters.
 */
package com.ralvevik.uc.entity.common;

/**
 * 本地聊天(UC)的登录信息，取自服务器的聊天配置
 */
public class MUcLoginInfo {
    private String userId;
    private String userName;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
