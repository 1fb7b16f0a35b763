// Stand-in for the GroupNotifacationRealmRealmProxy class Realm's annotation processor generates: a managed
// GroupNotifacationRealm, whose values live in its own fields; the statics the mediator calls hand on to the store.
package io.realm;

import android.util.JsonReader;

import com.ralvevik.rongyun.data.GroupNotifacationRealm;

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
 * Each static here passes its call to RealmStore, along with the model class or the object, so the
 * proxy keeps no logic of its own; the constructor injects the object context at once through that
 * same store.
 */
public class GroupNotifacationRealmRealmProxy extends GroupNotifacationRealm implements RealmObjectProxy {
    public GroupNotifacationRealmRealmProxy() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        RealmStore.inject(this);
    }

    public static Table initTable(SharedRealm sharedRealm) {
        return RealmStore.initTable(sharedRealm, GroupNotifacationRealm.class);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return RealmStore.createRealmObjectSchema(realmSchema, GroupNotifacationRealm.class);
    }

    /**
     * allowExtraColumns is dropped here, so only the store decides. Realm's generated
     * validateTable throws RealmMigrationNeededException on surplus columns when this flag is
     * false.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.validateTable(sharedRealm, GroupNotifacationRealm.class);
    }

    public static List<String> getFieldNames() {
        return RealmStore.getFieldNames(GroupNotifacationRealm.class);
    }

    public static String getTableName() {
        return RealmStore.tableName(GroupNotifacationRealm.class);
    }

    public static GroupNotifacationRealm copyOrUpdate(Realm realm, GroupNotifacationRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return RealmStore.copyOrUpdate(realm, object, update, cache);
    }

    public static long insert(Realm realm, GroupNotifacationRealm object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, false, cache);
    }

    public static long insertOrUpdate(Realm realm, GroupNotifacationRealm object, Map<RealmModel, Long> cache) {
        return RealmStore.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        RealmStore.insert(realm, objects, true, cache);
    }

    public static GroupNotifacationRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return RealmStore.createOrUpdateUsingJsonObject(realm, GroupNotifacationRealm.class, json, update);
    }

    public static GroupNotifacationRealm createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return RealmStore.createUsingJsonStream(realm, GroupNotifacationRealm.class, reader);
    }

    public static GroupNotifacationRealm createDetachedCopy(GroupNotifacationRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return RealmStore.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
