package com.ralvevik.cmp.plugins.offlinecontacts.manager;

import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.OffUserRealmObj;
import com.ralvevik.cmp.plugins.offlinecontacts.entity.CMPOfflineContactMember;

import io.realm.Realm;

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
            return user == null ? null : new CMPOfflineContactMember(user.getName());
        } finally {
            realm.close();
        }
    }
}
