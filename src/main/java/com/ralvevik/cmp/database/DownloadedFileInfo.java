package com.ralvevik.cmp.database;

import io.realm.RealmObject;

/**
 * A downloaded file's record in Realm; its fields come with the code that stores it.
 */
public class DownloadedFileInfo extends RealmObject {
}
