package com.ralvevik.cmp.plugins.gesture.entity;

import io.realm.RealmObject;

/**
 * A gesture password setting's record in Realm, named in the Realm schema; no code here stores one,
 * so it has no fields.
 */
public class CMPGestureInfo extends RealmObject {
}
