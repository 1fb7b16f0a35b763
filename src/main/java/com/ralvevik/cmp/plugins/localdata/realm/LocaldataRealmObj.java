package com.ralvevik.cmp.plugins.localdata.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A local data entry's record in Realm; one key and its value (LocalDataUtile).
 */
public class LocaldataRealmObj extends RealmObject {
    @PrimaryKey
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
