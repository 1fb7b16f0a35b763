// Stand-in for Realm (Realm Java SDK): an object database kept in memory. Each configuration name
// has one store (SharedRealm), built on first open through the configuration's module mediator
// (the app's DefaultRealmModuleMediator): a table, schema and column info per model class.
// Objects are copied in as managed proxies made by the mediator; queries read their fields.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class Realm extends BaseRealm {
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final SharedRealm sharedRealm;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        // Stores are looked up by file name only, so two configurations with the same name share
        // one store whatever their other settings; Realm refuses to open a file with a
        // configuration that differs from the one it is already open with.
        sharedRealm = SharedRealm.getInstance(configuration.getRealmFileName());
        synchronized (sharedRealm) {
            if (!sharedRealm.isInitialised()) {
                RealmProxyMediator mediator = configuration.getSchemaMediator();
                for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
                    mediator.createTable(clazz, sharedRealm);
                    mediator.createRealmObjectSchema(clazz, sharedRealm.getSchema());
                    sharedRealm.putColumnInfo(clazz, mediator.validateTable(clazz, sharedRealm, false));
                }
                sharedRealm.setInitialised();
            }
        }
    }

    /** Sets the default configuration; stores opened under an earlier Application are dropped. */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Dropping every store when the Application changes belongs to this stub only; Realm's
        // init keeps stored data, which lives in files.
        if (applicationContext != app) SharedRealm.clearAll();
        applicationContext = app;
        setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    public static Object getDefaultModule() {
        return new DefaultRealmModule();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        // Each call makes a new instance; Realm hands back one cached instance per thread and
        // configuration and counts references, so here close ends only the instance it is called
        // on.
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    // --- write transactions ---

    public void beginTransaction() {
        checkIfValid();
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        sharedRealm.commitTransaction();
        sharedRealm.notifyListeners();
    }

    // --- writes (inside a transaction), each routed through the mediator ---

    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite(object);
        return mediator().copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>());
    }

    /** Replaces the stored object with the same primary key, or adds the object. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite(object);
        Class<? extends RealmModel> clazz = RealmStore.modelClass(object);
        if (getPrimaryKey(clazz) == null) throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        return mediator().copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>());
    }

    public void insert(RealmModel object) {
        checkWrite(object);
        mediator().insert(this, object, new HashMap<RealmModel, Long>());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkWrite(objects);
        mediator().insert(this, objects);
    }

    public void insertOrUpdate(RealmModel object) {
        checkWrite(object);
        mediator().insertOrUpdate(this, object, new HashMap<RealmModel, Long>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkWrite(objects);
        mediator().insertOrUpdate(this, objects);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        sharedRealm.checkInTransaction();
        if (getPrimaryKey(clazz) != null) throw new RealmException(clazz + " has a primary key, use 'createObject(Class<E>, Object)' instead.");
        return RealmStore.newManaged(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        sharedRealm.checkInTransaction();
        String key = getPrimaryKey(clazz);
        if (key == null) throw new RealmException(clazz + " does not have a primary key.");
        if (RealmStore.find(this, clazz, key, primaryKeyValue) != null) throw new RealmException("Primary key value already exists: " + primaryKeyValue);
        E object = RealmStore.newManaged(this, clazz);
        ColumnInfo.set(getColumnInfo(clazz).getField(key), object, primaryKeyValue);
        return object;
    }

    /** Removes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        sharedRealm.checkInTransaction();
        getTable(clazz).clear();
    }

    // --- reads ---

    /** An unmanaged copy of a managed object, with the objects it links to. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (!(realmObject instanceof RealmObjectProxy)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return mediator().createDetachedCopy(realmObject, Integer.MAX_VALUE, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<E>();
        for (E object : realmObjects) copies.add(copyFromRealm(object));
        return copies;
    }

    // --- life cycle ---

    /** Closes this instance; the listeners of its results stop. */
    public void close() {
        closed = true;
        sharedRealm.removeListeners(this);
    }

    // --- used by the store, queries and proxies ---

    RealmProxyMediator mediator() {
        return configuration.getSchemaMediator();
    }

    /** The table of a model class; a class the mediator does not know is refused by it. */
    Table getTable(Class<? extends RealmModel> clazz) {
        return sharedRealm.getTable(mediator().getTableName(clazz));
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        getTable(clazz);
        return sharedRealm.getColumnInfo(clazz);
    }

    String getPrimaryKey(Class<? extends RealmModel> clazz) {
        getTable(clazz);
        return sharedRealm.getSchema().get(clazz.getSimpleName()).getPrimaryKey();
    }

    void checkIfValid() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkWrite(Object objects) {
        checkIfValid();
        sharedRealm.checkInTransaction();
        if (objects == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
    }
}
