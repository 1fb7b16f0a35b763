// Stand-in for Realm's internal RealmObjectProxy (Realm Java SDK): implemented by the generated
// <Model>RealmProxy classes, the managed form of each model.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    /** Takes the Realm and row the mediator's newInstance set for the object being built. */
    void realm$injectObjectContext();

    /** A detached copy made at some depth, kept so a graph is copied once. */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
