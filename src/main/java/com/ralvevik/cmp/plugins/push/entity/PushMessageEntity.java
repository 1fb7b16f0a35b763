/*
 * Holds a pass-through push message. The title and description are shown in the notification, and
 * the options go into the intent opened when it is tapped.
 */
package com.ralvevik.cmp.plugins.push.entity;

import java.util.Map;

/**
 * 厂商推送的透传消息：标题、内容和点击后交给应用的参数
 */
public class PushMessageEntity {
    private String title;
    private String description;
    /**
     * These extras are passed by NotifierUtils to NotifierIntentUtils.createNotifierIntent.
     */
    private Map<String, Object> options;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }
}
