/*
 * Realm model for one received group notification. It is keyed by the message UId, so saving the
 * same message again with copyToRealmOrUpdate replaces its row instead of adding a second one.
 */
package com.ralvevik.rongyun.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat group notification's record in Realm (群消息), kept by GroupMessageUtile as it arrives.
 */
public class GroupNotifacationRealm extends RealmObject {
    /**
     * Primary key; GroupMessageUtile fills it from the message's UId.
     */
    @PrimaryKey
    private String uId;
    /**
     * The conversation target id of the group the notification belongs to.
     */
    private String groupId;
    /**
     * 通知类型，如 "Add"、"Quit"、"Kicked"、"Rename"
     */
    private String operation;
    private String message;
    /**
     * Copied unchanged from the message's sent time.
     */
    private long sentTime;

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
