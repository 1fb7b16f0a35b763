package com.ralvevik.cmp.plugins.gesture.entity;

import io.realm.RealmObject;

/**
 * A gesture password's record in Realm; its fields come with the code that stores it.
 */
public class GestureInfo extends RealmObject {
}
