// Stand-in for the OffUserRealmObjRealmProxy class Realm's annotation processor generates: a managed
// OffUserRealmObj, whose values live in its own fields; the statics the mediator calls hand on to the store.
package io.realm;

import android.util.JsonReader;

import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.OffUserRealmObj;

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

public class OffUserRealmObjRealmProxy extends OffUserRealmObj implements RealmObjectProxy {
    public OffUserRealmObjRealmProxy() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        RealmStore.inject(this);
    }

    public static Table initTable(SharedRealm sharedRealm) {
        return RealmStore.initTable(sharedRealm, OffUserRealmObj.class);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return RealmStore.createRealmObjectSchema(realmSchema, OffUserRealmObj.class);
    }

    /**
     * allowExtraColumns is ignored here; Realm's generated code uses it to decide whether extra
     * columns found in the table are accepted.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.validateTable(sharedRealm, OffUserRealmObj.class);
    }

    public static List<String> getFieldNames() {
        return RealmStore.getFieldNames(OffUserRealmObj.class);
    }

    public static String getTableName() {
        return RealmStore.tableName(OffUserRealmObj.class);
    }

    public static OffUserRealmObj copyOrUpdate(Realm realm, OffUserRealmObj object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return RealmStore.copyOrUpdate(realm, object, update, cache);
    }

    /**
     * Unlike Realm's insert, which writes rows without making managed objects, this makes a
     * managed proxy as copyToRealm does and answers its position in the table.
     */
    public static long insert(Realm realm, OffUserRealmObj object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, false, cache);
    }

    public static long insertOrUpdate(Realm realm, OffUserRealmObj object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, true, cache);
    }

    public static OffUserRealmObj createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return RealmStore.createOrUpdateUsingJsonObject(realm, OffUserRealmObj.class, json, update);
    }

    public static OffUserRealmObj createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return RealmStore.createUsingJsonStream(realm, OffUserRealmObj.class, reader);
    }

    public static OffUserRealmObj createDetachedCopy(OffUserRealmObj realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return RealmStore.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
