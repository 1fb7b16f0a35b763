package com.ralvevik.cmp.plugins.apps.entity;

import io.realm.RealmObject;

/**
 * The system schedule sync settings the page wrote, as JSON.
 */
public class ScheduleInfo extends RealmObject {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
