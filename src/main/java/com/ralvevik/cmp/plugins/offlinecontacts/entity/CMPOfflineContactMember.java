/*
 * Immutable holder for one offline contact's name, filled from a stored OffUserRealmObj by
 * CMPOfflineContactManager.
 */
package com.ralvevik.cmp.plugins.offlinecontacts.entity;

/**
 * 离线通讯录中的一个人员
 */
public class CMPOfflineContactMember {
    private final String name;

    public CMPOfflineContactMember(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
