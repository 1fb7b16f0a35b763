// Part of the Realm stand-in (Realm Java SDK): the work behind the statics of the generated
// <Model>RealmProxy classes, which hand on to it. Values are read and written by reflection.
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RealmStore {
    private RealmStore() {
    }

    static String tableName(Class<? extends RealmModel> clazz) {
        return "class_" + clazz.getSimpleName();
    }

    static Table initTable(SharedRealm sharedRealm, Class<? extends RealmModel> clazz) {
        String name = tableName(clazz);
        return sharedRealm.hasTable(name) ? sharedRealm.getTable(name) : sharedRealm.createTable(name);
    }

    static RealmObjectSchema createRealmObjectSchema(RealmSchema schema, Class<? extends RealmModel> clazz) {
        RealmObjectSchema objectSchema = schema.create(clazz.getSimpleName());
        for (Field field : new ColumnInfo(clazz).getFields()) {
            objectSchema.addField(field.getName(), field.getType());
            if (field.isAnnotationPresent(PrimaryKey.class)) objectSchema.addPrimaryKey(field.getName());
        }
        return objectSchema;
    }

    static ColumnInfo validateTable(SharedRealm sharedRealm, Class<? extends RealmModel> clazz) {
        // Only the table's presence is checked, and a missing one gives RealmException; Realm's
        // generated code also checks each column's type, nullability and primary key and throws
        // RealmMigrationNeededException when the schema does not match.
        if (!sharedRealm.hasTable(tableName(clazz))) throw new RealmException("The '" + clazz.getSimpleName() + "' class is missing from the schema for this Realm.");
        return new ColumnInfo(clazz);
    }

    static List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        return new ColumnInfo(clazz).getFieldNames();
    }

    /** Called by a proxy's constructor: takes the row the mediator's newInstance set. */
    static void inject(RealmObject object) {
        object.row = BaseRealm.objectContext.get().getRow();
    }

    /** The model class of a managed proxy or of a plain model object. */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> Class<E> modelClass(E object) {
        return (Class<E>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());
    }

    /** A new, empty managed object made by the mediator and kept in the class's table. */
    static <E extends RealmModel> E newManaged(Realm realm, Class<E> clazz) {
        Table table = realm.getTable(clazz);
        E object = realm.mediator().newInstance(clazz, realm, new Row(table), realm.getColumnInfo(clazz), false, Collections.<String>emptyList());
        table.add(object);
        return object;
    }

    /** The stored object whose field equals value, or null. */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E find(Realm realm, Class<E> clazz, String fieldName, Object value) {
        Field field = realm.getColumnInfo(clazz).getField(fieldName);
        for (RealmModel row : realm.getTable(clazz).getRows()) {
            if (RealmQuery.same(ColumnInfo.get(field, row), value)) return (E) row;
        }
        return null;
    }

    static boolean isManagedBy(Realm realm, RealmModel object) {
        if (!(object instanceof RealmObject)) return false;
        Row row = ((RealmObject) object).row;
        return row != null && row.getTable().getSharedRealm() == realm.sharedRealm && row.getTable().contains(object);
    }

    /**
     * Copies object into the store, with the objects it links to. With a primary key, a stored
     * object with the same key is updated when update is set, else refused. Kept objects are
     * returned as they are.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (isManagedBy(realm, object)) return object;
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) return (E) cached;
        Class<E> clazz = modelClass(object);
        ColumnInfo columnInfo = realm.getColumnInfo(clazz);
        E target = null;
        String key = realm.getPrimaryKey(clazz);
        if (key != null) {
            Object keyValue = ColumnInfo.get(columnInfo.getField(key), object);
            target = find(realm, clazz, key, keyValue);
            if (target != null && !update) throw new RealmException("Primary key value already exists: " + keyValue);
        }
        if (target == null) target = newManaged(realm, clazz);
        cache.put(object, (RealmObjectProxy) target);
        for (Field field : columnInfo.getFields()) {
            Object value = ColumnInfo.get(field, object);
            if (value instanceof RealmModel) value = realm.mediator().copyOrUpdate(realm, (RealmModel) value, update, cache);
            ColumnInfo.set(field, target, value);
        }
        return target;
    }

    /** As copyOrUpdate; answers the stored object's row index. */
    static long insert(Realm realm, RealmModel object, boolean update, Map<RealmModel, Long> cache) {
        Long done = cache.get(object);
        if (done != null) return done;
        // Unlike Realm's insert, which writes the row without making a managed object, this goes
        // through copyOrUpdate, so a managed proxy is made and the index is its position in the
        // table list.
        RealmModel stored = copyOrUpdate(realm, object, update, new HashMap<RealmModel, RealmObjectProxy>());
        long index = realm.getTable(modelClass(stored)).indexOf(stored);
        cache.put(object, index);
        return index;
    }

    static void insert(Realm realm, Iterator<? extends RealmModel> objects, boolean update, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) insert(realm, objects.next(), update, cache);
    }

    /** Creates (or, with update and a known primary key, updates) an object from the JSON's fields. */
    static <E extends RealmModel> E createOrUpdateUsingJsonObject(Realm realm, Class<E> clazz, JSONObject json, boolean update) throws JSONException {
        ColumnInfo columnInfo = realm.getColumnInfo(clazz);
        String key = realm.getPrimaryKey(clazz);
        E target = null;
        if (update && key != null && json.has(key)) {
            Field keyField = columnInfo.getField(key);
            target = find(realm, clazz, key, fromJson(realm, keyField.getType(), json.get(key), true));
        }
        if (target != null) {
            fill(realm, columnInfo, target, json, true);
            return target;
        }
        // When the class has a primary key and the JSON lacks it, the new object keeps the field's
        // default value here; Realm's generated code throws IllegalArgumentException instead.
        E object = newModel(clazz);
        fill(realm, columnInfo, object, json, update);
        return copyOrUpdate(realm, object, update, new HashMap<RealmModel, RealmObjectProxy>());
    }

    static <E extends RealmModel> E createUsingJsonStream(Realm realm, Class<E> clazz, JsonReader reader) throws IOException {
        try {
            return createOrUpdateUsingJsonObject(realm, clazz, (JSONObject) read(reader), false);
        } catch (JSONException e) {
            throw new RealmException("Could not map Json", e);
        }
    }

    private static void fill(Realm realm, ColumnInfo columnInfo, Object object, JSONObject json, boolean update) throws JSONException {
        for (Field field : columnInfo.getFields()) {
            if (!json.has(field.getName())) continue;
            Object value = fromJson(realm, field.getType(), json.get(field.getName()), update);
            // A JSON null for a primitive field leaves the field as it was; Realm throws
            // IllegalArgumentException for setting a non-nullable field to null.
            if (value != null || !field.getType().isPrimitive()) ColumnInfo.set(field, object, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object fromJson(Realm realm, Class<?> type, Object value, boolean update) throws JSONException {
        if (value == JSONObject.NULL) return null;
        if (RealmModel.class.isAssignableFrom(type)) {
            return createOrUpdateUsingJsonObject(realm, (Class<RealmModel>) type, (JSONObject) value, update);
        }
        if (type == String.class) return value.toString();
        // Only a number of milliseconds is read, so a date given as a string fails with
        // ClassCastException here, whereas Realm also parses date strings.
        if (type == Date.class) return new Date(((Number) value).longValue());
        if (type == boolean.class || type == Boolean.class) return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        Number number = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        if (type == short.class || type == Short.class) return number.shortValue();
        if (type == byte.class || type == Byte.class) return number.byteValue();
        return value;
    }

    private static Object read(JsonReader reader) throws IOException, JSONException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) object.put(reader.nextName(), read(reader));
                reader.endObject();
                return object;
            case BEGIN_ARRAY:
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) array.put(read(reader));
                reader.endArray();
                return array;
            case BOOLEAN:
                return reader.nextBoolean();
            case NUMBER:
                return new BigDecimal(reader.nextString());
            case NULL:
                reader.nextNull();
                return JSONObject.NULL;
            default:
                return reader.nextString();
        }
    }

    /** An unmanaged copy of a managed object; linked objects are copied down to maxDepth. */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E createDetachedCopy(E object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (object == null || currentDepth > maxDepth) return null;
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(object);
        if (cached != null && cached.minDepth <= currentDepth) return (E) cached.object;
        E copy;
        if (cached != null) {
            copy = (E) cached.object;
            cached.minDepth = currentDepth;
        } else {
            copy = newModel(modelClass(object));
            cache.put(object, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, copy));
        }
        for (Field field : new ColumnInfo(modelClass(object)).getFields()) {
            Object value = ColumnInfo.get(field, object);
            if (value instanceof RealmModel) value = createDetachedCopy((RealmModel) value, currentDepth + 1, maxDepth, cache);
            ColumnInfo.set(field, copy, value);
        }
        return copy;
    }

    private static <E> E newModel(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
    }
}
