package com.ralvevik.cmp.plugins.offlinecontacts.db.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An offline contact's record in Realm: the member's id and name.
 */
public class OffUserRealmObj extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
