/*
 * Holds one received chat message, filled through its setters by DomXMLReader.readNewOneMessage.
 */
package com.ralvevik.uc.bean;

/**
 * 聊天(UC)收到的一条消息
 */
public class ChatMessage {
    /**
     * Stays null when parsing fails before the id attribute is read.
     */
    private String id;
    /**
     * 发送人（JID的用户名部分）
     */
    private String from;
    private String body;
    /**
     * Epoch milliseconds taken when the message was parsed here, not a send time.
     */
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
