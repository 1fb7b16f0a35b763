package com.ralvevik.cmp.plugins.offlinecontacts.entity;

import io.realm.RealmObject;

/**
 * An offline contacts file check's record in Realm; its fields come with the code that stores it.
 */
public class FileCheck extends RealmObject {
}
