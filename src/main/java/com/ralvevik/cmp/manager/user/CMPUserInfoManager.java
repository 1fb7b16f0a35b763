/*
 * Keeps the logged-in user in Realm as a single LoginResultInfo holding the user's JSON, and keeps
 * the chat configuration in a static field for the life of the process. Every read parses the JSON
 * into a new UserInfo, so changes to a returned object are not stored until setUserInfo is called
 * with it.
 */
package com.ralvevik.cmp.manager.user;

import com.ralvevik.cmp.database.LoginResultInfo;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.utiles.GsonUtils;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * 当前登录用户（保存在Realm的LoginResultInfo中）和本次登录取得的聊天(UC)配置
 */
public class CMPUserInfoManager {

    /**
     * 服务器返回的聊天配置（/rest/m3/config/uc 的 data），未取得时为null
     */
    private static JSONObject ucInfoJsonObj;

    /**
     * 当前用户，没有登录时为null
     */
    public static UserInfo getUserInfo() {
        Realm realm = Realm.getDefaultInstance();
        try {
            LoginResultInfo loginResult = realm.where(LoginResultInfo.class).findFirst();
            return loginResult == null ? null : GsonUtils.jsonStringToPojo(loginResult.getJsonString(), UserInfo.class);
        } finally {
            realm.close();
        }
    }

    public static void setUserInfo(UserInfo userInfo) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Existing rows are deleted first, so at most one login record remains for findFirst
            // to read.
            realm.delete(LoginResultInfo.class);
            LoginResultInfo loginResult = new LoginResultInfo();
            loginResult.setJsonString(GsonUtils.pojoToJson(userInfo));
            realm.copyToRealm(loginResult);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public static void cleanUcInfoJsonObj() {
        ucInfoJsonObj = null;
    }

    public static void setUcInfoJsonObj(JSONObject ucInfo) {
        ucInfoJsonObj = ucInfo;
    }

    public static JSONObject getUcInfoJsonObj() {
        return ucInfoJsonObj;
    }

    /**
     * 聊天通道 ucChannel："local"（本地版，没有写时也是本地版）、"rong" 等；没有聊天配置时为null
     */
    public static String getUcType() {
        if (ucInfoJsonObj == null) {
            return null;
        }
        String ucChannel = ucInfoJsonObj.optString("ucChannel");
        // A missing or empty ucChannel maps to "local": {} gives "local", while
        // {"ucChannel":"rong"} gives "rong".
        return "".equals(ucChannel) ? "local" : ucChannel;
    }
}
