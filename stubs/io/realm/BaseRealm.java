// Stand-in for Realm's BaseRealm (Realm Java SDK): the application context given to Realm.init,
// and the per-thread context the mediator's newInstance fills for a proxy being constructed.
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.List;

public abstract class BaseRealm {
    static volatile Context applicationContext;

    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    /** Only the row is kept: a managed object holds its values itself, so the rest is unused. */
    static final class RealmObjectContext {
        private Row row;

        void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.row = row;
        }

        Row getRow() {
            return row;
        }

        void clear() {
            row = null;
        }
    }
}
