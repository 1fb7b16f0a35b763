package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A login result's record in Realm; its fields come with the code that stores it.
 */
public class LoginResultInfo extends RealmObject {
}
