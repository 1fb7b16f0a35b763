/*
 * Reads and writes the current server in Realm. Each call opens the default Realm and closes it in
 * finally, and getServerInfo returns a plain object rather than a live Realm one.
 */
package com.ralvevik.cmp.manager.service;

import com.ralvevik.cmp.database.ServerInfoRealmObject;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.utiles.GsonUtils;

import io.realm.Realm;

/**
 * 当前服务器：保存在Realm中 currUse 为true 的 ServerInfoRealmObject
 */
public class ServerInfoManager {

    /**
     * 当前服务器信息（由其jsonString解析），没有设置服务器时为null
     */
    public static ServerInfo getServerInfo() {
        Realm realm = Realm.getDefaultInstance();
        try {
            ServerInfoRealmObject current = realm.where(ServerInfoRealmObject.class).equalTo("currUse", true).findFirst();
            // The JSON is parsed into a plain ServerInfo before the Realm is closed, because Realm
            // objects can't be read after close.
            return current == null ? null : GsonUtils.jsonStringToPojo(current.getJsonString(), ServerInfo.class);
        } finally {
            realm.close();
        }
    }

    /**
     * 保存服务器（按serverID覆盖）；currUse 为true时它成为唯一的当前服务器
     */
    public static void setServerInfo(ServerInfoRealmObject serverInfo) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Clearing the other flags first leaves at most one row with currUse true; saving a
            // row whose flag is false leaves the current server as it was.
            if (serverInfo.isCurrUse()) {
                for (ServerInfoRealmObject other : realm.where(ServerInfoRealmObject.class).equalTo("currUse", true).findAll()) {
                    other.setCurrUse(false);
                }
            }
            // A row with the same serverID is overwritten, including its currUse value.
            realm.copyToRealmOrUpdate(serverInfo);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
