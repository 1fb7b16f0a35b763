// Stand-in for Realm's RealmConfiguration (Realm Java SDK): names a store and the module whose
// mediator (the module's class name + "Mediator", as Realm's generator names it) knows its models.
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmProxyMediator;

import java.lang.reflect.Constructor;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String realmFileName;
    private final long schemaVersion;
    private final RealmProxyMediator schemaMediator;

    private RealmConfiguration(Builder builder) {
        realmFileName = builder.fileName;
        // The version is kept but never compared with the store, so a changed schema never asks
        // for a migration, unlike Realm.
        schemaVersion = builder.schemaVersion;
        schemaMediator = mediatorOf(builder.module);
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public RealmProxyMediator getSchemaMediator() {
        return schemaMediator;
    }

    private static RealmProxyMediator mediatorOf(Object module) {
        String name = module.getClass().getName() + "Mediator";
        try {
            Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmProxyMediator) constructor.newInstance();
        } catch (Exception e) {
            throw new RealmException("Could not find " + name, e);
        }
    }

    public static class Builder {
        private String fileName = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private Object module;

        public Builder() {
            if (BaseRealm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            module = Realm.getDefaultModule();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
