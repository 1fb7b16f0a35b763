// Stand-in for the RongUserInfoRealmRealmProxy class Realm's annotation processor generates: a managed
// RongUserInfoRealm, whose values live in its own fields; the statics the mediator calls hand on to the store.
package io.realm;

import android.util.JsonReader;

import com.ralvevik.rongyun.data.RongUserInfoRealm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a RongUserInfoRealm subclass that implements RealmObjectProxy and has RealmStore inject
 * its context in the constructor. Every static method forwards to RealmStore, passing
 * RongUserInfoRealm.class or the given object, and insert and insertOrUpdate differ only in the
 * false or true flag they pass to RealmStore.insert.
 */
public class RongUserInfoRealmRealmProxy extends RongUserInfoRealm implements RealmObjectProxy {
    public RongUserInfoRealmRealmProxy() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        RealmStore.inject(this);
    }

    public static Table initTable(SharedRealm sharedRealm) {
        return RealmStore.initTable(sharedRealm, RongUserInfoRealm.class);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return RealmStore.createRealmObjectSchema(realmSchema, RongUserInfoRealm.class);
    }

    /**
     * allowExtraColumns is dropped here; Realm's generated proxy uses it to decide whether extra
     * table columns are tolerated or raise RealmMigrationNeededException.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.validateTable(sharedRealm, RongUserInfoRealm.class);
    }

    public static List<String> getFieldNames() {
        return RealmStore.getFieldNames(RongUserInfoRealm.class);
    }

    public static String getTableName() {
        return RealmStore.tableName(RongUserInfoRealm.class);
    }

    public static RongUserInfoRealm copyOrUpdate(Realm realm, RongUserInfoRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return RealmStore.copyOrUpdate(realm, object, update, cache);
    }

    public static long insert(Realm realm, RongUserInfoRealm object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, false, cache);
    }

    public static long insertOrUpdate(Realm realm, RongUserInfoRealm object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, true, cache);
    }

    public static RongUserInfoRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return RealmStore.createOrUpdateUsingJsonObject(realm, RongUserInfoRealm.class, json, update);
    }

    public static RongUserInfoRealm createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return RealmStore.createUsingJsonStream(realm, RongUserInfoRealm.class, reader);
    }

    public static RongUserInfoRealm createDetachedCopy(RongUserInfoRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return RealmStore.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
