// Stand-in for Realm's internal Row (Realm Java SDK): here only the table a managed object is
// kept in; the object holds its own values.
package io.realm.internal;

public class Row {
    private final Table table;

    public Row(Table table) {
        this.table = table;
    }

    public Table getTable() {
        return table;
    }
}
