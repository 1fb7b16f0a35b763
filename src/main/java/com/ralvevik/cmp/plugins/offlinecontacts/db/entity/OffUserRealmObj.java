package com.ralvevik.cmp.plugins.offlinecontacts.db.entity;

import io.realm.RealmObject;

/**
 * An offline contact's record in Realm; its fields come with the code that stores it.
 */
public class OffUserRealmObj extends RealmObject {
}
