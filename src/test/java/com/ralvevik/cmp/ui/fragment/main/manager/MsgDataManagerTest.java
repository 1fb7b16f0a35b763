/*
 * Feeds incoming messages into MsgDataManager and checks the conversation rows and
 * navigation-badge broadcasts it produces. The chat tests use ChatTestEnv's logged-in state and
 * Rong client and read rows back with ChatTestEnv.row. The badge test uses the Harness backend
 * with posted messages and reads badges by scanning the application's broadcast intents in send
 * order. The refresh tests pass a listener whose success or error callback fills a one-slot array.
 * That slot is either polled with waitFor or read directly when the answer comes back during the
 * call.
 */
package com.ralvevik.cmp.ui.fragment.main.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.manager.activity.CMPActivityManager;
import com.ralvevik.rongyun.ChatTestEnv;
import com.ralvevik.rongyun.RongyunManager;
import com.ralvevik.rongyun.message.CMPReadedMessage;
import com.ralvevik.rongyun.message.MOaMessage;
import com.ralvevik.rongyun.message.UcSystemMessage;
import com.rentedex.cmp.Harness;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgDataManagerTest {

    /**
     * Makes a private message received from the given sender: the sender is both the target and
     * the sender id, and the sent time is fixed at 1000.
     */
    private static Message received(String from, io.rong.imlib.model.MessageContent content) {
        Message m = Message.obtain(from, Conversation.ConversationType.PRIVATE, content);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSenderUserId(from);
        m.setSentTime(1000);
        return m;
    }

    @Test
    public void chatMessagesLandInTheListExceptSyncAndSystemOnes() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        // initRong connects the Rong client with the test environment's config before any message
        // is added.
        RongyunManager.getInstance().initRong(RuntimeEnvironment.getApplication(), env.rongConfig());

        // system sync messages (messageType 1) and OA notices in the foreground stay out of the list
        assertTrue(MsgDataManager.addRongMessage(received("sys", new UcSystemMessage("{\"extra\":\"{\\\"messageType\\\":\\\"1\\\"}\"}".getBytes("UTF-8"))), 0));
        assertTrue(MsgDataManager.addRongMessage(received("oa", new MOaMessage("{\"content\":\"待办\"}".getBytes("UTF-8"))), 0));
        assertNull(ChatTestEnv.row("sys"));
        assertNull(ChatTestEnv.row("oa"));

        // alice read carol's chat on another device: the unread count goes
        MsgDataManager.addRongMessage(received("carol", TextMessage.obtain("one")), 0);
        // The read marker's extra names the chat by itemId and its conversation type 1. Coming
        // from alice's own id, it clears carol's unread count to 0.
        CMPReadedMessage read = CMPReadedMessage.obtain("");
        read.setExtra("{\"itemId\":\"carol\",\"conversationType\":\"1\"}");
        assertTrue(MsgDataManager.addRongMessage(received(env.aliceId, read), 0));
        assertEquals(0, ChatTestEnv.row("carol").getUnreadCount());
        // the same marker from someone else is ignored
        MsgDataManager.addRongMessage(received("carol", TextMessage.obtain("three")), 0);
        // Carol now has one unread text, "three". The same marker sent from carol leaves that
        // count at 1.
        assertTrue(MsgDataManager.addRongMessage(received("carol", read), 0));
        assertEquals(1, ChatTestEnv.row("carol").getUnreadCount());
    }

    @Test
    public void ucMessageLandsInTheUcRow() throws Exception {
        ChatTestEnv.loggedIn();
        // An XMPP chat packet from bob's mobile resource. Adding the same packet twice counts
        // twice, giving 2 unread, and the row names the sender "bob", the address without its
        // domain and resource.
        org.jivesoftware.smack.packet.Message packet = new org.jivesoftware.smack.packet.Message("alice@uc.local", org.jivesoftware.smack.packet.Message.Type.chat);
        packet.setFrom("bob@uc.local/mobile");
        packet.setBody("lunch?");
        MsgDataManager.addUcMeaage(packet);
        MsgDataManager.addUcMeaage(packet);
        ConversationInfo row = ChatTestEnv.row("uc");
        assertEquals(2, row.getUnreadCount());
        assertEquals("lunch?", row.getLastestMsg().getContent());
        assertEquals("bob", row.getLastestMsg().getSenderName());
    }

    @Test
    public void badgesFromServerAndFromPolledUnreadCounts() throws Exception {
        final BackendServer server = Harness.server();
        Harness.logIn(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Posts two messages to alice under app ids 1111 and 1. setConversationBadge then sends
        // two badge broadcasts, whose appIDs are 11 and 55, in that order.
        server.postMessage("alice", "1111", "今日待办", "bob", "todo");
        server.postMessage("alice", "1", "协同", "bob", "please review");

        MsgDataManager.setConversationBadge();
        Harness.waitFor(() -> badges().size() == 2);
        assertEquals("[11 true, 55 true]", badges().toString());

        // After onRefresh reports success, a third badge broadcast, "55 true", has been sent.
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
        // Clearing unread for app 1 and app 1111 adds two more broadcasts. waitFor also holds
        // until the server's unread count for 1111 is 0, since that update may land after the call
        // returns.
        manager.clearUpdataUnRead("1", true, 0);
        manager.clearUpdataUnRead("1111", true, 0);
        Harness.waitFor(() -> badges().size() == 5 && server.unreadCount("alice", "1111") == 0);
        // Indices 3 and 4 are the two broadcasts from the clears: 55 shown, then 55 hidden.
        assertEquals("[55 true, 55 false]", badges().subList(3, 5).toString());
        server.stop();
    }

    @Test
    public void refreshLeftOutAfterLongInBackgroundStillAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app went to the background over ten minutes ago: no request, but polling hears of it
        CMPActivityManager.setLastRequestTime(System.currentTimeMillis() - 601000);
        final String[] done = new String[1];
        new MsgDataManager(activity).onRefresh(new MsgDataManager.MsgLoadDataListener() {
            public void success() {
                done[0] = "ok";
            }

            public void error(String errorMessage) {
                done[0] = errorMessage;
            }
        });
        // The error callback runs before onRefresh returns, so done is read without waiting, and
        // it holds the refresh-failed text.
        assertEquals("刷新失败", done[0]);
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
