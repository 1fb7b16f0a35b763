// Stand-in for the PushTokenRealmProxy class Realm's annotation processor generates: a managed
// PushToken, whose values live in its own fields; the statics the mediator calls hand on to the store.
package io.realm;

import android.util.JsonReader;

import com.ralvevik.cmp.plugins.push.entity.PushToken;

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

public class PushTokenRealmProxy extends PushToken implements RealmObjectProxy {
    public PushTokenRealmProxy() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        RealmStore.inject(this);
    }

    public static Table initTable(SharedRealm sharedRealm) {
        return RealmStore.initTable(sharedRealm, PushToken.class);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return RealmStore.createRealmObjectSchema(realmSchema, PushToken.class);
    }

    /**
     * Here allowExtraColumns is ignored; in Realm's generated code it decides whether a table with
     * extra columns passes.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.validateTable(sharedRealm, PushToken.class);
    }

    public static List<String> getFieldNames() {
        return RealmStore.getFieldNames(PushToken.class);
    }

    public static String getTableName() {
        return RealmStore.tableName(PushToken.class);
    }

    public static PushToken copyOrUpdate(Realm realm, PushToken object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return RealmStore.copyOrUpdate(realm, object, update, cache);
    }

    /**
     * This makes a managed proxy, just as copyToRealm does, and answers its place in the table,
     * while Realm's insert writes rows without making managed objects.
     */
    public static long insert(Realm realm, PushToken object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, false, cache);
    }

    public static long insertOrUpdate(Realm realm, PushToken object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, true, cache);
    }

    public static PushToken createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return RealmStore.createOrUpdateUsingJsonObject(realm, PushToken.class, json, update);
    }

    public static PushToken createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return RealmStore.createUsingJsonStream(realm, PushToken.class, reader);
    }

    public static PushToken createDetachedCopy(PushToken realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return RealmStore.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
