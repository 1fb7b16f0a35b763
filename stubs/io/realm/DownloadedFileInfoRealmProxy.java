// Stand-in for the DownloadedFileInfoRealmProxy class Realm's annotation processor generates: a managed
// DownloadedFileInfo, whose values live in its own fields; the statics the mediator calls hand on to the store.
package io.realm;

import android.util.JsonReader;

import com.ralvevik.cmp.database.DownloadedFileInfo;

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

public class DownloadedFileInfoRealmProxy extends DownloadedFileInfo implements RealmObjectProxy {
    public DownloadedFileInfoRealmProxy() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        RealmStore.inject(this);
    }

    public static Table initTable(SharedRealm sharedRealm) {
        return RealmStore.initTable(sharedRealm, DownloadedFileInfo.class);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return RealmStore.createRealmObjectSchema(realmSchema, DownloadedFileInfo.class);
    }

    /**
     * allowExtraColumns is dropped here. In Realm's generated proxy it controls whether a table
     * with columns beyond the model's fields passes validation.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.validateTable(sharedRealm, DownloadedFileInfo.class);
    }

    public static List<String> getFieldNames() {
        return RealmStore.getFieldNames(DownloadedFileInfo.class);
    }

    public static String getTableName() {
        return RealmStore.tableName(DownloadedFileInfo.class);
    }

    public static DownloadedFileInfo copyOrUpdate(Realm realm, DownloadedFileInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return RealmStore.copyOrUpdate(realm, object, update, cache);
    }

    public static long insert(Realm realm, DownloadedFileInfo object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, false, cache);
    }

    public static long insertOrUpdate(Realm realm, DownloadedFileInfo object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, true, cache);
    }

    public static DownloadedFileInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return RealmStore.createOrUpdateUsingJsonObject(realm, DownloadedFileInfo.class, json, update);
    }

    public static DownloadedFileInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return RealmStore.createUsingJsonStream(realm, DownloadedFileInfo.class, reader);
    }

    public static DownloadedFileInfo createDetachedCopy(DownloadedFileInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return RealmStore.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
