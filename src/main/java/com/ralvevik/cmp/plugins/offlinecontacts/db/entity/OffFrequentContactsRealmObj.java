package com.ralvevik.cmp.plugins.offlinecontacts.db.entity;

import io.realm.RealmObject;

/**
 * An offline frequent contact's record in Realm, named in the Realm schema; no code here stores
 * one, so it has no fields.
 */
public class OffFrequentContactsRealmObj extends RealmObject {
}
