// Stand-in for Realm's RealmModel (Realm Java SDK): what every stored model is.
package io.realm;

public interface RealmModel {
}
