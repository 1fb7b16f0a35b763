package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A picture path's record in Realm, named in the Realm schema; no code here stores one, so it has
 * no fields.
 */
public class PicPathInfo extends RealmObject {
}
