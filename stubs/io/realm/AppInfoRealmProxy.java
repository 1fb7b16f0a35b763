// Stand-in for the AppInfoRealmProxy class Realm's annotation processor generates: a managed
// AppInfo, whose values live in its own fields; the statics the mediator calls hand on to the store.
package io.realm;

import android.util.JsonReader;

import com.ralvevik.cmp.plugins.apps.entity.AppInfo;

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

public class AppInfoRealmProxy extends AppInfo implements RealmObjectProxy {
    // AppInfo's own constructor calls realm$injectObjectContext.
    @Override
    public void realm$injectObjectContext() {
        RealmStore.inject(this);
    }

    public static Table initTable(SharedRealm sharedRealm) {
        return RealmStore.initTable(sharedRealm, AppInfo.class);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return RealmStore.createRealmObjectSchema(realmSchema, AppInfo.class);
    }

    /**
     * This stub drops allowExtraColumns and always hands the check to the store. Realm's generated
     * proxy uses the flag to decide whether columns beyond the model's fields make validation
     * fail.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.validateTable(sharedRealm, AppInfo.class);
    }

    public static List<String> getFieldNames() {
        return RealmStore.getFieldNames(AppInfo.class);
    }

    public static String getTableName() {
        return RealmStore.tableName(AppInfo.class);
    }

    public static AppInfo copyOrUpdate(Realm realm, AppInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return RealmStore.copyOrUpdate(realm, object, update, cache);
    }

    public static long insert(Realm realm, AppInfo object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, false, cache);
    }

    public static long insertOrUpdate(Realm realm, AppInfo object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, true, cache);
    }

    public static AppInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return RealmStore.createOrUpdateUsingJsonObject(realm, AppInfo.class, json, update);
    }

    public static AppInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return RealmStore.createUsingJsonStream(realm, AppInfo.class, reader);
    }

    public static AppInfo createDetachedCopy(AppInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return RealmStore.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
