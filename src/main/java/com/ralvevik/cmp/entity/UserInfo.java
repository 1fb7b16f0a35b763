/*
 * The current user, built from the stored login JSON. The ID, name and password flags have no
 * setters, while loginUrl can be changed after login.
 */
package com.ralvevik.cmp.entity;

/**
 * 当前登录用户
 */
public class UserInfo {
    /**
     * Has no setter and is filled only when the object is built from JSON.
     */
    private String userID;
    private String userName;
    /**
     * 头像地址的时间戳参数，换头像后更新，使头像重新加载
     */
    private String loginUrl;
    /**
     * 密码已过期
     */
    private boolean passwordOvertime;
    /**
     * 密码强度足够
     */
    private boolean passwordStrong;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public boolean isPasswordOvertime() {
        return passwordOvertime;
    }

    public boolean isPasswordStrong() {
        return passwordStrong;
    }
}
