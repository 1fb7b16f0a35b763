/*
 * Two boolean permissions of the current user; both are false until set, since nothing in this
 * class works them out.
 */
package com.ralvevik.cmp.entity;

/**
 * 当前用户的权限
 */
public class PrivilegeEntity {
    private boolean hasColNew;
    private boolean hasAddressBook;

    public boolean isHasColNew() {
        return hasColNew;
    }

    public void setHasColNew(boolean hasColNew) {
        this.hasColNew = hasColNew;
    }

    public boolean isHasAddressBook() {
        return hasAddressBook;
    }

    public void setHasAddressBook(boolean hasAddressBook) {
        this.hasAddressBook = hasAddressBook;
    }
}
