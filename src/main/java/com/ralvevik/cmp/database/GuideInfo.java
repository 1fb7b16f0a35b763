package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A guide page's record in Realm: the preset version whose guide pages were seen to the end.
 */
public class GuideInfo extends RealmObject {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
