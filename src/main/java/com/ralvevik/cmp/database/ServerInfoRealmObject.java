package com.ralvevik.cmp.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A server the app is set up for, kept in Realm by its server ID.
 */
public class ServerInfoRealmObject extends RealmObject {
    @PrimaryKey
    private String serverID;
    private String jsonString;
    private boolean currUse;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public boolean isCurrUse() {
        return currUse;
    }

    public void setCurrUse(boolean currUse) {
        this.currUse = currUse;
    }
}
