/*
 * Stores and reads string values by key in the default Realm as LocaldataRealmObj records, opening
 * and closing a Realm instance for each call. Keys for user data are prefixed with the current
 * server ID and user ID, so the same key under another user or server maps to a different record.
 */
package com.ralvevik.cmp.utiles.localdata;

import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.localdata.realm.LocaldataRealmObj;

import io.realm.Realm;

/**
 * 本地键值数据，保存在Realm中（LocaldataRealmObj）。
 * isUserData 为true的数据属于当前服务器的当前用户，换用户或服务器后读不到；读取时须传同样的标志。
 */
public class LocalDataUtile {

    /**
     * 保存不属于用户的数据
     */
    public static void saveDataForKey(String key, String value, boolean isSave) {
        saveDataForKey(key, value, isSave, false);
    }

    /**
     * @param isSave     持久保存（调用处都为true）
     * @param isUserData 是否只属于当前用户
     */
    public static void saveDataForKey(String key, String value, boolean isSave, boolean isUserData) {
        LocaldataRealmObj data = new LocaldataRealmObj();
        data.setKey(storeKey(key, isUserData));
        data.setValue(value);
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(data);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public static String getDataForKey(String key) {
        return getDataForKey(key, false);
    }

    /**
     * 没有保存过时为null
     */
    public static String getDataForKey(String key, boolean isUserData) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Looks up the same derived key that saving used, so the isUserData flag must match
            // the one used when saving.
            LocaldataRealmObj data = realm.where(LocaldataRealmObj.class).equalTo("key", storeKey(key, isUserData)).findFirst();
            return data == null ? null : data.getValue();
        } finally {
            realm.close();
        }
    }

    /**
     * Builds serverID_userID_key for user data: server S1, user U7 and key theme give S1_U7_theme.
     * A missing server or user leaves its part empty, as in _U7_theme.
     */
    private static String storeKey(String key, boolean isUserData) {
        if (!isUserData) {
            return key;
        }
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        return (serverInfo == null ? "" : serverInfo.getServerID()) + "_" + (userInfo == null ? "" : userInfo.getUserID()) + "_" + key;
    }
}
