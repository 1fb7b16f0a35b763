/*
 * Realm record of this device's token from each push service. PushUtile keeps a single row and
 * fills one field per service as tokens arrive.
 */
package com.ralvevik.cmp.plugins.push.entity;

import io.realm.RealmObject;

/**
 * The device push tokens of each push service.
 */
public class PushToken extends RealmObject {
    /**
     * Each field stays null until that service reports a token.
     */
    private String baidu;
    private String huawei;
    private String xiaomi;

    public String getBaidu() {
        return baidu;
    }

    public void setBaidu(String baidu) {
        this.baidu = baidu;
    }

    public String getHuawei() {
        return huawei;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }
}
