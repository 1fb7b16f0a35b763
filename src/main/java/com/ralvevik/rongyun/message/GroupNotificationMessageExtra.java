/*
 * Holds the group name read from a notification's extra; it has no setter.
 */
package com.ralvevik.rongyun.message;

/**
 * 群通知消息的 extra（JSON），如改名通知 {"groupName":"新群名"}
 */
public class GroupNotificationMessageExtra {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
