package com.ralvevik.rongyun.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat user's record in Realm: name and portrait as the user's messages carry them.
 */
public class RongUserInfoRealm extends RealmObject {
    @PrimaryKey
    private String userId;
    private String name;
    private String portraitUri;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
