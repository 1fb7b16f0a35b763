// Stand-in for Realm's internal SharedRealm (Realm Java SDK): the in-memory store of one
// configuration name, shared by every Realm instance opened on it: its tables, schema, column
// info, write lock and change listeners.
package io.realm.internal;

import android.os.Handler;
import android.os.Looper;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmSchema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class SharedRealm {
    private static final Map<String, SharedRealm> stores = new HashMap<String, SharedRealm>();

    private final String name;
    private final Map<String, Table> tables = new ConcurrentHashMap<String, Table>();
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new ConcurrentHashMap<Class<? extends RealmModel>, ColumnInfo>();
    private final RealmSchema schema = new RealmSchema();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private volatile long version;
    private boolean initialised;

    private SharedRealm(String name) {
        this.name = name;
    }

    /** The store kept under this name, made empty on first use. */
    public static synchronized SharedRealm getInstance(String name) {
        SharedRealm store = stores.get(name);
        if (store == null) {
            store = new SharedRealm(name);
            stores.put(name, store);
        }
        return store;
    }

    /** Drops every store; they live no longer than the Application that opened them. */
    public static synchronized void clearAll() {
        stores.clear();
    }

    public String getName() {
        return name;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public void setInitialised() {
        initialised = true;
    }

    public boolean hasTable(String tableName) {
        return tables.containsKey(tableName);
    }

    public Table createTable(String tableName) {
        Table table = new Table(this, tableName);
        tables.put(tableName, table);
        return table;
    }

    public Table getTable(String tableName) {
        Table table = tables.get(tableName);
        if (table == null) throw new IllegalArgumentException("Table " + tableName + " does not exist in " + name);
        return table;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public void putColumnInfo(Class<? extends RealmModel> clazz, ColumnInfo columnInfo) {
        columnInfos.put(clazz, columnInfo);
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return columnInfos.get(clazz);
    }

    /** Raised by every change of the stored rows and by every commit; results re-read on a new one. */
    public long getVersion() {
        return version;
    }

    void changed() {
        version++;
    }

    // --- write transactions: one writer at a time ---

    public void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction in " + name);
        writeLock.lock();
    }

    public void commitTransaction() {
        checkInTransaction();
        version++;
        writeLock.unlock();
    }

    /** True while this thread holds the write transaction. */
    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    /** True while any thread holds the write transaction. */
    public boolean isWriting() {
        return writeLock.isLocked();
    }

    public void checkInTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    // --- change listeners ---

    /** owner: the Realm instance whose close drops it; target: what the listener is handed. */
    public void addListener(Object owner, Object target, RealmChangeListener<?> listener) {
        listeners.add(new Listener(owner, target, listener, Looper.myLooper()));
    }

    public void removeListeners(Object owner) {
        for (Listener l : listeners) {
            if (l.owner == owner) listeners.remove(l);
        }
    }

    /** Called after a commit: each listener runs on its own looper thread, or here when it has none. */
    public void notifyListeners() {
        for (final Listener l : listeners) {
            if (l.looper == null || l.looper == Looper.myLooper()) {
                l.run();
            } else {
                new Handler(l.looper).post(l);
            }
        }
    }

    private final class Listener implements Runnable {
        final Object owner;
        final Object target;
        final RealmChangeListener<?> listener;
        final Looper looper;

        Listener(Object owner, Object target, RealmChangeListener<?> listener, Looper looper) {
            this.owner = owner;
            this.target = target;
            this.listener = listener;
            this.looper = looper;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void run() {
            // Not called once removed, even when already posted.
            if (listeners.contains(this)) ((RealmChangeListener) listener).onChange(target);
        }
    }
}
