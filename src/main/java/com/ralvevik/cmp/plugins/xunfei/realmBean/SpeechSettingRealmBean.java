package com.ralvevik.cmp.plugins.xunfei.realmBean;

import io.realm.RealmObject;

/**
 * The speech settings' record in Realm; its fields come with the code that stores it.
 */
public class SpeechSettingRealmBean extends RealmObject {
}
