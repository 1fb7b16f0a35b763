package com.ralvevik.cmp.database;

import static org.junit.Assert.assertEquals;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Save then query of the message tab's conversations, queried as FragmentMsg does. (No
 * first-commit writer of ConversationInfo compiles yet, so the writes go through the Realm API.)
 */
@RunWith(RobolectricTestRunner.class)
public class RealmConversationTest {

    private static ConversationInfo conversation(String cId, long topSort, long timestamp, boolean visible, String appName) {
        Msg msg = new Msg();
        msg.setAppName(appName);
        ConversationInfo info = new ConversationInfo();
        info.setcId(cId);
        info.setTopSort(topSort);
        info.setTimestamp(timestamp);
        info.setIsvisible(visible);
        info.setLastestMsg(msg);
        return info;
    }

    private static String ids(RealmResults<ConversationInfo> list) {
        StringBuilder ids = new StringBuilder();
        for (ConversationInfo info : list) ids.append(info.getcId()).append(' ');
        return ids.toString().trim();
    }

    @Test
    public void savedConversationsListPinnedThenNewestAndFollowUpdates() {
        RealmConfiguration config = new RealmConfiguration.Builder().name("conversation.realm").schemaVersion(1).build();
        Realm realm = Realm.getInstance(config);
        RealmResults<ConversationInfo> list = realm.where(ConversationInfo.class).equalTo("isvisible", true)
                .findAllSorted("topSort", Sort.DESCENDING, "timestamp", Sort.DESCENDING);
        final int[] changes = {0};
        list.addChangeListener(new RealmChangeListener<RealmResults<ConversationInfo>>() {
            @Override
            public void onChange(RealmResults<ConversationInfo> element) {
                changes[0]++;
            }
        });

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(conversation("a", 0, 100, true, "news"));
        realm.copyToRealmOrUpdate(conversation("b", 0, 200, true, "mail"));
        realm.copyToRealmOrUpdate(conversation("1111", 1, 50, true, "todo"));
        realm.copyToRealmOrUpdate(conversation("hidden", 0, 300, false, "old"));
        realm.commitTransaction();
        assertEquals("1111 b a", ids(list));
        assertEquals(1, changes[0]);

        // another instance on the same name replaces "a" by its cId; the list follows
        Realm other = Realm.getInstance(config);
        other.beginTransaction();
        other.copyToRealmOrUpdate(conversation("a", 0, 400, true, "news2"));
        other.where(ConversationInfo.class).equalTo("cId", "b").findAll().deleteAllFromRealm();
        other.commitTransaction();
        assertEquals("1111 a", ids(list));
        assertEquals("news2", list.get(1).getLastestMsg().getAppName());
        assertEquals(2, changes[0]);
        // the default store is another one
        assertEquals(0, Realm.getDefaultInstance().where(ConversationInfo.class).findAll().size());
    }
}
