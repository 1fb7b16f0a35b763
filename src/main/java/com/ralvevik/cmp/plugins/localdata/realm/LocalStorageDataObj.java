package com.ralvevik.cmp.plugins.localdata.realm;

import io.realm.RealmObject;

/**
 * A page local storage entry's record in Realm; its fields come with the code that stores it.
 */
public class LocalStorageDataObj extends RealmObject {
}
