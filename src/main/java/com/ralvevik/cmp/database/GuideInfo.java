package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A guide page's record in Realm; its fields come with the code that stores it.
 */
public class GuideInfo extends RealmObject {
}
