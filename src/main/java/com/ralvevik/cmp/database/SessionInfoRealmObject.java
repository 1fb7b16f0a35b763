package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A login session's record in Realm; its fields come with the code that stores it.
 */
public class SessionInfoRealmObject extends RealmObject {
}
