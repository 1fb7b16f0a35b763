// Stand-in for Realm's RealmObject (Realm Java SDK): base of the app's models. A managed object
// is a <Model>RealmProxy the store made and keeps; its values live in its own fields. A plain
// new Model() is unmanaged.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject implements RealmModel {
    /** The table row of a managed object, set by its proxy's realm$injectObjectContext. */
    Row row;

    /** Removes this managed object from its store, inside a write transaction. */
    public final void deleteFromRealm() {
        if (row == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (!row.getTable().contains(this)) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        row.getTable().getSharedRealm().checkInTransaction();
        row.getTable().remove(this);
    }
}
