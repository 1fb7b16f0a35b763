package com.ralvevik.rongyun.data;

import io.realm.RealmObject;

/**
 * A chat group's record in Realm; its fields come with the code that stores it.
 */
public class RongGroupInfoRealm extends RealmObject {
}
