// Stand-in for the CMPFileDownLoadInfoRealmProxy class Realm's annotation processor generates: a managed
// CMPFileDownLoadInfo, whose values live in its own fields; the statics the mediator calls hand on to the store.
package io.realm;

import android.util.JsonReader;

import com.ralvevik.cmp.download.CMPFileDownLoadInfo;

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

public class CMPFileDownLoadInfoRealmProxy extends CMPFileDownLoadInfo implements RealmObjectProxy {
    public CMPFileDownLoadInfoRealmProxy() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        RealmStore.inject(this);
    }

    public static Table initTable(SharedRealm sharedRealm) {
        return RealmStore.initTable(sharedRealm, CMPFileDownLoadInfo.class);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return RealmStore.createRealmObjectSchema(realmSchema, CMPFileDownLoadInfo.class);
    }

    /**
     * allowExtraColumns has no effect here. Realm's generated proxy rejects a table that has more
     * columns than the model, unless this flag allows extra columns.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.validateTable(sharedRealm, CMPFileDownLoadInfo.class);
    }

    public static List<String> getFieldNames() {
        return RealmStore.getFieldNames(CMPFileDownLoadInfo.class);
    }

    public static String getTableName() {
        return RealmStore.tableName(CMPFileDownLoadInfo.class);
    }

    public static CMPFileDownLoadInfo copyOrUpdate(Realm realm, CMPFileDownLoadInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return RealmStore.copyOrUpdate(realm, object, update, cache);
    }

    public static long insert(Realm realm, CMPFileDownLoadInfo object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, false, cache);
    }

    public static long insertOrUpdate(Realm realm, CMPFileDownLoadInfo object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, true, cache);
    }

    public static CMPFileDownLoadInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return RealmStore.createOrUpdateUsingJsonObject(realm, CMPFileDownLoadInfo.class, json, update);
    }

    public static CMPFileDownLoadInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return RealmStore.createUsingJsonStream(realm, CMPFileDownLoadInfo.class, reader);
    }

    public static CMPFileDownLoadInfo createDetachedCopy(CMPFileDownLoadInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return RealmStore.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
