package com.ralvevik.cmp.download;

import io.realm.RealmObject;

/**
 * A file download's record in Realm; its fields come with the code that stores it.
 */
public class CMPFileDownLoadInfo extends RealmObject {
}
