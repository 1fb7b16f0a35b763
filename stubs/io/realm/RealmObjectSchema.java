// Stand-in for Realm's RealmObjectSchema (Realm Java SDK): the fields of one model class and its
// primary key.
package io.realm;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<String, Class<?>>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        fields.put(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        if (!fields.containsKey(fieldName)) throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        primaryKey = fieldName;
        return this;
    }

    /** The primary key field's name, null when the class has none. */
    public String getPrimaryKey() {
        return primaryKey;
    }

    public Set<String> getFieldNames() {
        return Collections.unmodifiableSet(fields.keySet());
    }
}
