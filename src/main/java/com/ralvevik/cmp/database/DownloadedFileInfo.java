package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A downloaded file's record in Realm, named in the Realm schema; no code here stores one, so it
 * has no fields.
 */
public class DownloadedFileInfo extends RealmObject {
}
