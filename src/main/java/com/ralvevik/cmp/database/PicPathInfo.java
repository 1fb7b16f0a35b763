package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A picture path's record in Realm; its fields come with the code that stores it.
 */
public class PicPathInfo extends RealmObject {
}
