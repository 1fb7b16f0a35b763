/*
 * Stores two AppInfo records in the default Realm, reads them back as managed objects sorted by
 * appId, and checks how getAppBean turns the extend fields into an AppBean. extend1 becomes the
 * auto-merge flag and extend2 the merge path.
 */
package com.ralvevik.cmp.plugins.apps.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvevik.cmp.entity.AppBean;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    /**
     * Builds an unmanaged AppInfo that sets only the three fields the test varies; copyToRealm
     * then stores a managed copy of it.
     */
    private static AppInfo app(String appId, String extend1, String extend2) {
        AppInfo info = new AppInfo();
        info.setAppId(appId);
        info.setExtend1(extend1);
        info.setExtend2(extend2);
        return info;
    }

    /** getAppBean on records read back from Realm (managed AppInfo proxies). */
    @Test
    public void appBeanOfStoredApps() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(app("53", "true", " a/b "));
        realm.copyToRealm(app("54", "True", "   "));
        realm.commitTransaction();

        // Sorting by appId puts "53" first. Index 0 is the record with extend1 "true" and a padded
        // path, and index 1 is the one with "True" and a path of spaces only.
        RealmResults<AppInfo> apps = realm.where(AppInfo.class).findAllSorted("appId");
        // only the exact "true" merges; a blank merge path becomes ""
        AppBean merged = apps.get(0).getAppBean();
        assertTrue(merged.isAutoMerge());
        assertEquals(" a/b ", merged.getMergePath());
        AppBean plain = apps.get(1).getAppBean();
        assertFalse(plain.isAutoMerge());
        assertEquals("", plain.getMergePath());
    }
}
