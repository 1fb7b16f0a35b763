// Stand-in for the TableUpdateLogRealmProxy class Realm's annotation processor generates: a managed
// TableUpdateLog, whose values live in its own fields; the statics the mediator calls hand on to the store.
package io.realm;

import android.util.JsonReader;

import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.TableUpdateLog;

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

public class TableUpdateLogRealmProxy extends TableUpdateLog implements RealmObjectProxy {
    public TableUpdateLogRealmProxy() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        RealmStore.inject(this);
    }

    public static Table initTable(SharedRealm sharedRealm) {
        return RealmStore.initTable(sharedRealm, TableUpdateLog.class);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return RealmStore.createRealmObjectSchema(realmSchema, TableUpdateLog.class);
    }

    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // allowExtraColumns is ignored in this stub; in a proxy generated by Realm it decides
        // whether columns beyond the model's fields are tolerated or cause a migration error.
        return RealmStore.validateTable(sharedRealm, TableUpdateLog.class);
    }

    public static List<String> getFieldNames() {
        return RealmStore.getFieldNames(TableUpdateLog.class);
    }

    public static String getTableName() {
        return RealmStore.tableName(TableUpdateLog.class);
    }

    public static TableUpdateLog copyOrUpdate(Realm realm, TableUpdateLog object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return RealmStore.copyOrUpdate(realm, object, update, cache);
    }

    public static long insert(Realm realm, TableUpdateLog object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, false, cache);
    }

    public static long insertOrUpdate(Realm realm, TableUpdateLog object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, true, cache);
    }

    public static TableUpdateLog createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return RealmStore.createOrUpdateUsingJsonObject(realm, TableUpdateLog.class, json, update);
    }

    public static TableUpdateLog createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return RealmStore.createUsingJsonStream(realm, TableUpdateLog.class, reader);
    }

    public static TableUpdateLog createDetachedCopy(TableUpdateLog realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return RealmStore.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
