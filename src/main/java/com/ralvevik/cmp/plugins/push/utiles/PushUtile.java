/*
 * Stores the push tokens this device receives in a single PushToken row in Realm. setPushToken
 * creates that row on first use and fills the field for the named service. getPushToken returns a
 * detached copy, and clean deletes the row.
 */
package com.ralvevik.cmp.plugins.push.utiles;

import com.ralvevik.cmp.plugins.push.entity.PushToken;

import io.realm.Realm;

/**
 * 各推送服务给本设备的token，保存在Realm中（一条 PushToken）
 */
public class PushUtile {

    /**
     * @param type "baidu"、"huawei" 或 "xiaomi"
     */
    public static void setPushToken(String type, String token) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // The lookup happens inside the write transaction, so this method creates the row only
            // when none exists.
            PushToken pushToken = realm.where(PushToken.class).findFirst();
            if (pushToken == null) {
                // createObject without a key works here because PushToken has no primary key.
                pushToken = realm.createObject(PushToken.class);
            }
            // Any other type leaves the fields unchanged, although the row is still created.
            if ("baidu".equals(type)) {
                pushToken.setBaidu(token);
            } else if ("huawei".equals(type)) {
                pushToken.setHuawei(token);
            } else if ("xiaomi".equals(type)) {
                pushToken.setXiaomi(token);
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * 没有收到过token时为null
     */
    public static PushToken getPushToken() {
        Realm realm = Realm.getDefaultInstance();
        try {
            PushToken pushToken = realm.where(PushToken.class).findFirst();
            // copyFromRealm detaches the row so callers can read it after the Realm closes.
            return pushToken == null ? null : realm.copyFromRealm(pushToken);
        } finally {
            realm.close();
        }
    }

    /**
     * 停止推送后清除token
     */
    public static void clean() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Removes every PushToken row, so getPushToken returns null until a new token is set.
            realm.delete(PushToken.class);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
