/*
 * Checks under Robolectric that the default Realm's schema mediator builds each model class
 * through its generated proxy subclass, and that a RealmObject subclass outside the schema is
 * refused with a RealmException.
 */
package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store reaches the models through DefaultRealmModuleMediator, as Realm does. */
@RunWith(RobolectricTestRunner.class)
public class RealmMediatorTest {

    /**
     * Extends RealmObject but is declared only inside this test, and the test expects it to be
     * missing from the schema, so querying it must throw.
     */
    public static class NotAModel extends RealmObject {
    }

    @Test
    public void modelClassReachesItsProxyAndOtherClassIsRefused() {
        Realm realm = Realm.getDefaultInstance();
        RealmProxyMediator mediator = realm.getConfiguration().getSchemaMediator();
        assertTrue(mediator instanceof DefaultRealmModuleMediator);
        // every model class is built by its own proxy
        for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
            // A fresh Row over the class's own table backs each instance; the checks below look
            // only at the returned class, e.g. a model User must come back as UserRealmProxy, a
            // direct subclass of User.
            RealmModel object = mediator.newInstance(clazz, realm, new Row(realm.getTable(clazz)), null, false, Collections.<String>emptyList());
            assertEquals(clazz.getSimpleName() + "RealmProxy", object.getClass().getSimpleName());
            assertEquals(clazz, object.getClass().getSuperclass());
        }
        // where() must throw for a class outside the schema; reaching fail() means it was
        // accepted.
        try {
            realm.where(NotAModel.class);
            fail();
        } catch (RealmException e) {
            // The message is passed as the assertion text, so a different RealmException shows
            // what it said.
            assertTrue(e.getMessage(), e.getMessage().contains("is not part of the schema"));
        }
    }
}
