// Stand-in for Realm's RealmChangeListener (Realm Java SDK): told after each commit to the store.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
