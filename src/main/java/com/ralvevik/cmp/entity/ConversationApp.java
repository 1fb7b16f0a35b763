/*
 * Fixed look of one app in the message list, set once in the constructor and never changed.
 */
package com.ralvevik.cmp.entity;

/**
 * 消息列表里一个应用的外观：名称(字符串资源id)、底色和图标(图片资源id)
 */
public class ConversationApp {
    private int name;
    /**
     * The colour is a string, unlike the two int resource IDs beside it.
     */
    private String color;
    private int icon;

    public ConversationApp(int name, String color, int icon) {
        this.name = name;
        this.color = color;
        this.icon = icon;
    }

    public int getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public int getIcon() {
        return icon;
    }
}
