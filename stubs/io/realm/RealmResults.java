// Stand-in for Realm's RealmResults (Realm Java SDK): the objects a query finds, sorted; the list
// is found again whenever the store has changed (or is being written), so it follows the store.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Sort[] sortOrders;
    private final Field[] sortFields;
    private List<E> found;
    private long foundVersion;

    RealmResults(RealmQuery<E> query, String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        this.query = query.copy();
        this.sortOrders = sortOrders;
        sortFields = new Field[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) sortFields[i] = query.columnInfo.getField(fieldNames[i]);
    }

    @SuppressWarnings("unchecked")
    private synchronized List<E> rows() {
        long version = query.realm.sharedRealm.getVersion();
        if (found == null || version != foundVersion || query.realm.sharedRealm.isWriting()) {
            List<E> list = new ArrayList<E>();
            for (RealmModel object : query.table.getRows()) {
                if (query.matches(object)) list.add((E) object);
            }
            if (sortFields.length > 0) Collections.sort(list, comparator);
            found = list;
            foundVersion = version;
        }
        return found;
    }

    private final Comparator<E> comparator = new Comparator<E>() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public int compare(E a, E b) {
            for (int i = 0; i < sortFields.length; i++) {
                Comparable x = (Comparable) ColumnInfo.get(sortFields[i], a);
                Comparable y = (Comparable) ColumnInfo.get(sortFields[i], b);
                // null sorts first in ascending order
                int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                if (c != 0) return sortOrders[i] == Sort.DESCENDING ? -c : c;
            }
            return 0;
        }
    };

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the objects found when the iteration starts (a snapshot), as Realm does. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<E>(rows()).iterator();
    }

    public E last() {
        List<E> rows = rows();
        if (rows.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows.get(rows.size() - 1);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<E>(query, new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return new RealmResults<E>(query, new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    /** Removes every object found from the store, inside a write transaction. */
    public boolean deleteAllFromRealm() {
        query.realm.checkIfValid();
        query.realm.sharedRealm.checkInTransaction();
        List<E> rows = new ArrayList<E>(rows());
        for (E object : rows) query.table.remove(object);
        return !rows.isEmpty();
    }

    /** Told after each commit to the store, until removed or the Realm is closed. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        query.realm.checkIfValid();
        query.realm.sharedRealm.addListener(query.realm, this, listener);
    }
}
