package com.ralvevik.cmp.plugins.offlinecontacts.entity;

import io.realm.RealmObject;

/**
 * An offline contacts file check's record in Realm, named in the Realm schema; no code here stores
 * one, so it has no fields.
 */
public class FileCheck extends RealmObject {
}
