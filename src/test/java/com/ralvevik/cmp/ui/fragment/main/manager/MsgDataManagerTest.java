package com.ralvevik.cmp.ui.fragment.main.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.Harness;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MsgDataManager's badges: to-do and message dots from the server, the message dot from the polled unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MsgDataManagerTest {

    @Test
    public void badgesFromServerAndFromPolledUnreadCounts() throws Exception {
        final BackendServer server = Harness.server();
        Harness.logIn(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.postMessage("alice", "1111", "今日待办", "bob", "todo");
        server.postMessage("alice", "1", "协同", "bob", "please review");

        MsgDataManager.setConversationBadge();
        Harness.waitFor(() -> badges().size() == 2);
        assertEquals("[11 true, 55 true]", badges().toString());

        final MsgDataManager manager = new MsgDataManager(activity);
        final String[] done = new String[1];
        manager.onRefresh(new MsgDataManager.MsgLoadDataListener() {
            public void success() {
                done[0] = "ok";
            }

            public void error(String errorMessage) {
                done[0] = errorMessage;
            }
        });
        Harness.waitFor(() -> "ok".equals(done[0]));
        assertEquals("55 true", badges().get(2));
        manager.clearUpdataUnRead("1", true, 0);
        manager.clearUpdataUnRead("1111", true, 0);
        Harness.waitFor(() -> badges().size() == 5 && server.unreadCount("alice", "1111") == 0);
        assertEquals("[55 true, 55 false]", badges().subList(3, 5).toString());
        server.stop();
    }

    /** Badge broadcasts so far, as "appID show". */
    private static List<String> badges() {
        List<String> badges = new ArrayList<String>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("CMP.ShowNavBroadReciever".equals(sent.getAction()) && sent.hasExtra("appID")) {
                badges.add(sent.getStringExtra("appID") + " " + sent.getBooleanExtra("show", false));
            }
        }
        return badges;
    }
}
