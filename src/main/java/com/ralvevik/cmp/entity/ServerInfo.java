/*
 * Server settings parsed from JSON; only the address and the ID are kept, and an application-root
 * address is derived from them.
 */
package com.ralvevik.cmp.entity;

/**
 * 当前服务器信息，由服务器设置的JSON解析而来
 */
public class ServerInfo {
    private String serverurl;
    private String serverID;

    /**
     * 服务器地址，如 http://host:port/mobile_portal
     */
    public String getServerurl() {
        return serverurl;
    }

    public String getServerID() {
        return serverID;
    }

    /**
     * 页面里服务器基址所代表的地址：服务器地址加上 /rentedex 应用根路径
     */
    public String getServerurlForRentedex() {
        // A null or empty address gives "" rather than a bare "/rentedex"; any other address gets
        // the suffix appended exactly as it is.
        if (serverurl == null || "".equals(serverurl)) {
            return "";
        }
        return serverurl + "/rentedex";
    }
}
