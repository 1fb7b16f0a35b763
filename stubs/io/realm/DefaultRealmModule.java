// Stand-in for the DefaultRealmModule class Realm's annotation processor generates: the app's
// default module; RealmConfiguration loads its mediator, DefaultRealmModuleMediator, by name.
package io.realm;

import io.realm.annotations.RealmModule;

@RealmModule
class DefaultRealmModule {
}
