// Stand-in for Realm's internal ColumnInfo (Realm Java SDK): the persisted fields of a model
// class, read and written by reflection.
package io.realm.internal;

import io.realm.exceptions.RealmException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Realm's ColumnInfo, which maps field names to native column indices, this stub keeps the
 * model's Field objects and reads and writes values by reflection.
 */
public class ColumnInfo {
    private final Map<String, Field> fields = new LinkedHashMap<String, Field>();

    /** Every non-static, non-transient field the model class declares. */
    public ColumnInfo(Class<?> modelClass) {
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
            field.setAccessible(true);
            fields.put(field.getName(), field);
        }
    }

    public List<String> getFieldNames() {
        return Collections.unmodifiableList(new ArrayList<String>(fields.keySet()));
    }

    public Collection<Field> getFields() {
        return fields.values();
    }

    public Field getField(String name) {
        Field field = fields.get(name);
        if (field == null) throw new IllegalArgumentException("Field '" + name + "' does not exist.");
        return field;
    }

    public static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + field.getName(), e);
        }
    }

    public static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write " + field.getName(), e);
        }
    }
}
