/*
 * Realm model of a chat group, keyed by groupId, so each refresh of the group list overwrites the
 * stored row for that group.
 */
package com.ralvevik.rongyun.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat group's record in Realm, as the server's group list gives it.
 */
public class RongGroupInfoRealm extends RealmObject {
    @PrimaryKey
    private String groupId;
    private String groupName;
    /**
     * 成员id，逗号分隔
     */
    private String members;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMembers() {
        return members;
    }

    /**
     * RongUtile splits this on commas to list member ids; an empty value yields no members.
     */
    public void setMembers(String members) {
        this.members = members;
    }
}
