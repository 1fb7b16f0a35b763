package com.ralvevik.cmp.download;

import io.realm.RealmObject;

/**
 * A file download's record in Realm, named in the Realm schema; no code here stores one, so it has
 * no fields.
 */
public class CMPFileDownLoadInfo extends RealmObject {
}
