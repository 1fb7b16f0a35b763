package com.ralvevik.cmp.plugins.apps.entity;

import io.realm.RealmObject;

/**
 * A key-value record of the apps plugin in Realm; its fields come with the code that stores it.
 */
public class KeyValueInfo extends RealmObject {
}
