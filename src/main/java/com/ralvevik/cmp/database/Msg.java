/*
 * Realm model kept in a ConversationInfo as its latest message, holding the sending app's type and
 * name, the sender's ID and name, and a content summary, with plain getters and setters only.
 */
package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A message as the message tab shows it (a conversation's latest one).
 */
public class Msg extends RealmObject {
    /**
     * The app type string is kept apart from the display name in appName.
     */
    private String appType;
    private String appName;
    /**
     * The sender ID is paired with the display name kept in senderName.
     */
    private String fromId;
    private String senderName;
    /**
     * 消息内容摘要
     */
    private String content;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
