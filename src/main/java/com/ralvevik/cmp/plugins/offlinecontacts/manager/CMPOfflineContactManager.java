/*
 * Reads and replaces the offline contacts stored in Realm as OffUserRealmObj rows. getMemberByID
 * copies one row's name into a plain CMPOfflineContactMember. saveMembers swaps the whole table
 * for the server's member array in one transaction.
 */
package com.ralvevik.cmp.plugins.offlinecontacts.manager;

import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.OffUserRealmObj;
import com.ralvevik.cmp.plugins.offlinecontacts.entity.CMPOfflineContactMember;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线通讯录（保存在Realm中的 OffUserRealmObj）
 */
public class CMPOfflineContactManager {

    /**
     * 按人员id查找，不在离线通讯录中时为null
     */
    public static CMPOfflineContactMember getMemberByID(String id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            OffUserRealmObj user = realm.where(OffUserRealmObj.class).equalTo("id", id).findFirst();
            // The name is copied out because the Realm closes in finally.
            return user == null ? null : new CMPOfflineContactMember(user.getName());
        } finally {
            realm.close();
        }
    }

    /**
     * 服务器返回的单位人员（[{id, name}]）替换离线通讯录
     */
    public static void saveMembers(JSONArray members) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Clearing first drops members missing from the new array, and old rows cannot clash
            // with new ids on the primary key.
            realm.delete(OffUserRealmObj.class);
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.optJSONObject(i);
                OffUserRealmObj user = new OffUserRealmObj();
                // optString gives an empty string when a key is missing.
                user.setId(member.optString("id"));
                user.setName(member.optString("name"));
                realm.copyToRealm(user);
            }
            // Readers see either the old list or the new one, never a partly written one.
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
