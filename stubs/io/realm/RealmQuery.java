// Stand-in for Realm's RealmQuery (Realm Java SDK): conditions on the field values of one model
// class's stored objects; findAll gives results that follow the store.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    final Realm realm;
    final Table table;
    final ColumnInfo columnInfo;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.table = realm.getTable(clazz);
        this.columnInfo = realm.getColumnInfo(clazz);
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        fields.add(columnInfo.getField(fieldName));
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    /** True when the object meets every condition. */
    boolean matches(Object object) {
        for (int i = 0; i < fields.size(); i++) {
            if (!same(ColumnInfo.get(fields.get(i), object), values.get(i))) return false;
        }
        return true;
    }

    /** Equal values; whole numbers compare by value whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (isWhole(a) && isWhole(b)) return ((Number) a).longValue() == ((Number) b).longValue();
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isWhole(Object o) {
        return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte;
    }

    public RealmResults<E> findAll() {
        return findAllSorted(new String[0], new Sort[0]);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return findAllSorted(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        realm.checkIfValid();
        return new RealmResults<E>(this, fieldNames, sortOrders);
    }

    /** The first object meeting the conditions, in stored order, or null. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /** A copy, so conditions added later do not change results already made. */
    RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<E>(realm, table, columnInfo);
        copy.fields.addAll(fields);
        copy.values.addAll(values);
        return copy;
    }

    private RealmQuery(Realm realm, Table table, ColumnInfo columnInfo) {
        this.realm = realm;
        this.table = table;
        this.columnInfo = columnInfo;
    }
}
