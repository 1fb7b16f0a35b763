package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A login result's record in Realm; the current user as JSON (CMPUserInfoManager).
 */
public class LoginResultInfo extends RealmObject {
    private String jsonString;

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
