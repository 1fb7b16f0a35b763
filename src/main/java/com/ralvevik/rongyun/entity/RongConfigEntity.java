/*
 * Data holder filled by deserialization; it has only getters, so its values are set only when it
 * is parsed.
 */
package com.ralvevik.rongyun.entity;

/**
 * 融云聊天配置：服务器 /rest/m3/config/uc 返回的 data（由Gson映射）
 */
public class RongConfigEntity {
    /**
     * 当前用户的融云token
     */
    private String token;
    private String ucRongAppKey;
    /**
     * 部署方式，"private" 为私有化部署（需要导航服务器ip和端口）
     */
    private String uc_deployment;
    private String uc_rongservice_ip;
    /**
     * Kept as a string; callers must convert it if they need a number.
     */
    private String uc_rongservice_navi_port;

    public String getToken() {
        return token;
    }

    public String getUcRongAppKey() {
        return ucRongAppKey;
    }

    public String getUc_deployment() {
        return uc_deployment;
    }

    public String getUc_rongservice_ip() {
        return uc_rongservice_ip;
    }

    public String getUc_rongservice_navi_port() {
        return uc_rongservice_navi_port;
    }
}
