// Stand-in for Realm's RealmSchema (Realm Java SDK): the class schemas of one store, by class name.
package io.realm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new ConcurrentHashMap<String, RealmObjectSchema>();

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }

    /** The schema of the class, null when it is not in this store. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }
}
