package com.ralvevik.cmp.plugins.xunfei.realmBean;

import io.realm.RealmObject;

/**
 * The speech settings' record in Realm, named in the Realm schema; no code here stores one, so it
 * has no fields.
 */
public class SpeechSettingRealmBean extends RealmObject {
}
