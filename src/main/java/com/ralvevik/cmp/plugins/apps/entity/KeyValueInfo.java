package com.ralvevik.cmp.plugins.apps.entity;

import io.realm.RealmObject;

/**
 * A key-value record of the apps plugin in Realm, named in the Realm schema; no code here stores
 * one, so it has no fields.
 */
public class KeyValueInfo extends RealmObject {
}
