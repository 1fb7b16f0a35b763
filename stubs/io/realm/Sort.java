// Stand-in for Realm's Sort (Realm Java SDK): the order a field sorts results in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
