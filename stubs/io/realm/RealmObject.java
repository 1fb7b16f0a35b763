// Stand-in for Realm's RealmObject (Realm Java SDK): base of the app's models. A managed object
// is a <Model>RealmProxy the store made and keeps; its values live in its own fields. A plain
// new Model() is unmanaged.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject implements RealmModel {
    /** The table row of a managed object, set by its proxy's realm$injectObjectContext. */
    Row row;
}
