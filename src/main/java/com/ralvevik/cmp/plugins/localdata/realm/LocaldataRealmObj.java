package com.ralvevik.cmp.plugins.localdata.realm;

import io.realm.RealmObject;

/**
 * A local data entry's record in Realm; its fields come with the code that stores it.
 */
public class LocaldataRealmObj extends RealmObject {
}
