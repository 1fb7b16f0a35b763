// Stand-in for Realm's internal Table (Realm Java SDK): the managed objects of one model class in
// one store, in insertion order.
package io.realm.internal;

import io.realm.RealmModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Table {
    private final SharedRealm sharedRealm;
    private final String name;
    private final List<RealmModel> rows = new CopyOnWriteArrayList<RealmModel>();

    public Table(SharedRealm sharedRealm, String name) {
        this.sharedRealm = sharedRealm;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SharedRealm getSharedRealm() {
        return sharedRealm;
    }

    /** A read-only view; iterating it sees the rows as they were when iteration began. */
    public List<RealmModel> getRows() {
        return Collections.unmodifiableList(rows);
    }

    public boolean contains(RealmModel object) {
        return indexOf(object) >= 0;
    }

    /** Position of the very object (not an equal one), -1 if it is not kept here. */
    public long indexOf(RealmModel object) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) return i;
        }
        return -1;
    }

    public void add(RealmModel object) {
        rows.add(object);
        sharedRealm.changed();
    }

    public void remove(RealmModel object) {
        long i = indexOf(object);
        if (i >= 0) {
            rows.remove((int) i);
            sharedRealm.changed();
        }
    }

    public void clear() {
        rows.clear();
        sharedRealm.changed();
    }
}
