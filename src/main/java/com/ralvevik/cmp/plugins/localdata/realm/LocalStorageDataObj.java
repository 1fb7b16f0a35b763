package com.ralvevik.cmp.plugins.localdata.realm;

import io.realm.RealmObject;

/**
 * A page local storage entry's record in Realm, named in the Realm schema; no code here stores one,
 * so it has no fields.
 */
public class LocalStorageDataObj extends RealmObject {
}
