/*
 * Drives RongyunManager, and in two tests the com.rentedex copy, against the local back end that
 * ChatTestEnv sets up, and checks only what the app exposes: rows in the conversation Realm,
 * broadcast intents, started activities, plugin results and callbacks. Each test begins with
 * ChatTestEnv.loggedIn() and calls initRong with the config fetched from the server before
 * anything else, because sends, joins and notification calls all need the connection that call
 * makes. Messages pushed through RongServer are handled on the Robolectric main looper, so tests
 * drain it with idle() before reading rows. Answers that come later than the call are awaited with
 * waitFor on a condition instead.
 */
package com.ralvevik.rongyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ralvevik.cmp.cmpex.CMPErrorCode;
import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.entity.CMPResultCallback;
import com.ralvevik.redpacket.RedPacketMessage;
import com.ralvevik.rongyun.activity.ConversationActivity;
import com.ralvevik.rongyun.message.CMPReadedMessage;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Application, the activities, the main looper and the record of
 * broadcasts that the assertions read.
 */
@RunWith(RobolectricTestRunner.class)
public class RongyunManagerTest {

    /** Captures what the app sends, as the kit posts each sent message on its event bus. */
    public static class Sent {
        /**
         * Filled in the order the bus posts events, and only while the instance is registered on
         * the bus.
         */
        public final List<Message> messages = new ArrayList<>();

        /**
         * The direction check drops incoming messages that the bus also posts, so only the app's
         * own sends are collected.
         */
        public void onEvent(Message message) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) messages.add(message);
        }
    }

    /**
     * Pins the path from initRong to the message list: a private text from bob must create bob's
     * row with one unread, the text, the sender name and the app type, and a second message must
     * raise the count and replace the content.
     */
    @Test
    public void initRongFromChatConfigThenReceivedMessagesLandInConversationList() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        RongyunManager.getInstance().initRong(app, env.rongConfig());
        // The current user must be alice, which shows initRong connected with the logged-in user's
        // token and not bob's.
        assertEquals(env.aliceId, RongIM.getInstance().getCurrentUserId());

        RongServer.send(env.bobId, Conversation.ConversationType.PRIVATE, env.aliceId, TextMessage.obtain("hi alice"));
        // The row is written while the main looper runs, so it may not exist until the looper has
        // been drained.
        ChatTestEnv.idle();
        ConversationInfo row = ChatTestEnv.row(env.bobId);
        assertEquals(2, row.getType());
        assertEquals(1, row.getUnreadCount());
        assertEquals("hi alice", row.getLastestMsg().getContent());
        assertEquals("bob", row.getLastestMsg().getSenderName());
        assertEquals("private", row.getLastestMsg().getAppType());

        // a red packet is drawn by its registered template: the list shows its summary
        RongServer.send(env.bobId, Conversation.ConversationType.PRIVATE, env.aliceId, new RedPacketMessage(
                "{\"content\":\"恭喜\",\"redPackjetId\":\"rp1\",\"envelopeType\":1}".getBytes("UTF-8")));
        ChatTestEnv.idle();
        row = ChatTestEnv.row(env.bobId);
        assertEquals(2, row.getUnreadCount());
        // The expected content is the summary the registered template gives, not the packet's own
        // content field, so a fallback to the raw field would fail here.
        assertEquals("[红包]", row.getLastestMsg().getContent());
        // Earlier messages also broadcast, so only the last recorded intent is checked; it must
        // carry appID 55 with show set to true.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("55", badge.getStringExtra("appID"));
        assertTrue(badge.getBooleanExtra("show", false));

        // signed in on another device: the session-expired alert
        RongServer.kick(env.aliceId);
        // The kick is acted on only once the main looper is drained, and only then is the last
        // broadcast read.
        ChatTestEnv.idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("showSessionInvalidAlert", sent.get(sent.size() - 1).getStringExtra("type"));
    }

    /**
     * The second manager in com.rentedex.rongyun must accept the same config and write into the
     * same conversation Realm that row() reads.
     */
    @Test
    public void rentedexTreeInitsFromTheSameConfigAndFillsTheSameList() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        com.rentedex.rongyun.RongyunManager.getInstance().initRong(RuntimeEnvironment.getApplication(), env.rongConfig());
        RongServer.send(env.bobId, Conversation.ConversationType.PRIVATE, env.aliceId, TextMessage.obtain("from rentedex"));
        ChatTestEnv.idle();
        assertEquals("from rentedex", ChatTestEnv.row(env.bobId).getLastestMsg().getContent());
    }

    /**
     * Checks the chat addresses built by the start methods, and what addGroupByShareCode does for
     * a new group, an existing membership, a missing group and a code of another type.
     */
    @Test
    public void startsChatsAndJoinsGroupByShareCode() throws Exception {
        final ChatTestEnv env = ChatTestEnv.loggedIn();
        RongyunManager manager = RongyunManager.getInstance();
        manager.initRong(RuntimeEnvironment.getApplication(), env.rongConfig());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        manager.startPrivateChat(activity, env.bobId, "bob");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The address carries the target id and title as query parameters and must resolve to
        // ConversationActivity, so changing the scheme, host or path breaks both assertions.
        assertEquals("rong://com.rentedex.cmp/conversation/private?targetId=" + env.bobId + "&title=bob", chat.getDataString());
        assertEquals(ConversationActivity.class.getName(),
                activity.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        manager.startDiscussionChat(activity, "d1", "team");
        // Only the path is compared for the discussion chat, so its query is left unchecked.
        assertEquals("/conversation/discussion", shadowOf(activity).getNextStartedActivity().getData().getPath());

        env.server.addGroup("g1", "Team", "bob");
        // Answers arrive in order, and each step removes the one it consumed, so the answered
        // condition then waits for the next.
        final List<Object> answers = new ArrayList<>();
        CMPResultCallback<Boolean> callback = new CMPResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                answers.add(result);
            }

            @Override
            public void onError(CMPErrorCode error) {
                answers.add(error);
            }
        };
        // True once any answer is present, which relies on the previous step having emptied the
        // list.
        Callable<Boolean> answered = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        };
        // joined: answered, then the group chat opens
        manager.addGroupByShareCode(activity, "{\"type\":\"zhixin\",\"targetid\":\"g1\"}", callback);
        // The join answers after the call returns, so the test waits on the condition instead of
        // draining the looper once.
        ChatTestEnv.waitFor(answered);
        assertEquals(Boolean.TRUE, answers.remove(0));
        // The title is empty because the share code carries only targetid.
        assertEquals("rong://com.rentedex.cmp/conversation/group?targetId=g1&title=",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // already a member (6031) counts as joined
        manager.addGroupByShareCode(activity, "{\"type\":\"zhixin\",\"targetid\":\"g1\"}", callback);
        ChatTestEnv.waitFor(answered);
        assertEquals(Boolean.TRUE, answers.remove(0));
        // no such group: the server's error, no chat
        shadowOf(activity).getNextStartedActivity();
        manager.addGroupByShareCode(activity, "{\"type\":\"zhixin\",\"targetid\":\"nope\"}", callback);
        ChatTestEnv.waitFor(answered);
        // The server's failure reaches onError as a CMPErrorCode, not onSuccess with false.
        assertTrue(answers.remove(0) instanceof CMPErrorCode);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // another code type is ignored
        manager.addGroupByShareCode(activity, "{\"type\":\"url\",\"targetid\":\"g1\"}", callback);
        // A code of another type never calls back, so there is nothing to wait on; the sleep and
        // idle give a wrongly sent answer time to arrive before the list is checked to still be
        // empty.
        Thread.sleep(200);
        ChatTestEnv.idle();
        assertTrue(answers.isEmpty());
    }

    /**
     * Covers setting and reading notification status through the page and the callback, the read
     * marker sent to alice's own account, and the error texts both calls give after logout.
     */
    @Test
    public void notificationStatusReadSyncAndLogout() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        RongyunManager manager = RongyunManager.getInstance();
        manager.initRong(app, env.rongConfig());
        final List<PluginResult> results = new ArrayList<>();
        // The web view is null, and overriding sendPluginResult keeps every result in a list
        // instead of delivering it to a page.
        CallbackContext page = new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
        final List<Object> status = new ArrayList<>();
        CMPResultCallback<Boolean> statusCallback = new CMPResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                status.add(result);
            }

            @Override
            public void onError(CMPErrorCode error) {
                status.add(error);
            }
        };

        manager.setConversationNotificationStatus("group", "g1", false, page);
        assertEquals(PluginResult.Status.OK, results.get(0).getStatus());
        // The message is the quoted string true even though notifications were switched off.
        assertEquals("\"true\"", results.get(0).getMessage());
        manager.getConversationNotificationStatus("group", "g1", statusCallback);
        manager.getConversationNotificationStatus("private", "g1", statusCallback);
        // Both answers are read with no wait, so in this set-up the callback runs before the call
        // returns; status is kept per type and target, so the same id as a private chat still
        // reports true.
        assertEquals(Boolean.FALSE, status.get(0));
        assertEquals(Boolean.TRUE, status.get(1));

        // read sync: a read marker for bob's chat goes to alice's own other devices
        RongServer.send(env.bobId, Conversation.ConversationType.PRIVATE, env.aliceId, TextMessage.obtain("read me"));
        ChatTestEnv.idle();
        Sent sent = new Sent();
        // Registering only around the send limits capture to the marker, and the finally keeps a
        // failed send from leaving the subscriber on the shared default bus.
        EventBus.getDefault().register(sent);
        try {
            RongyunManager.sendCMPReadedMessage(env.bobId, "private");
        } finally {
            EventBus.getDefault().unregister(sent);
        }
        // The marker is addressed to alice herself; its extra names bob's chat as itemId, gives
        // conversationType "1" for the private chat, and carries from_c and a non-empty timestamp.
        Message marker = sent.messages.get(0);
        assertEquals(env.aliceId, marker.getTargetId());
        JSONObject extra = new JSONObject(((CMPReadedMessage) marker.getContent()).getExtra());
        assertEquals(env.bobId, extra.getString("itemId"));
        assertEquals("1", extra.getString("conversationType"));
        assertEquals("android", extra.getString("from_c"));
        assertFalse(extra.getString("timestamp").isEmpty());

        // after logout the server refuses: the page gets 36009 with its text
        manager.logout(app);
        manager.setConversationNotificationStatus("private", env.bobId, true, page);
        assertEquals(PluginResult.Status.ERROR, results.get(1).getStatus());
        // The error message is itself a JSON object holding code and message.
        JSONObject error = new JSONObject(results.get(1).getMessage());
        assertEquals(36009, error.getInt("code"));
        assertEquals(app.getString(com.rentedex.cmp.R.string.set_notify_fail), error.getString("message"));
        // The get path fails through onError with its own resource string, separate from the set
        // path's.
        manager.getConversationNotificationStatus("private", env.bobId, statusCallback);
        CMPErrorCode statusError = (CMPErrorCode) status.get(2);
        assertEquals(app.getString(com.rentedex.cmp.R.string.get_notify_status), statusError.getMessage());
    }

    /**
     * Group names come from the group list loaded on connect: a group message's row shows the
     * group's name as sender, and the com.rentedex manager must also load a group added later.
     */
    @Test
    public void groupListLoadedAtConnectTitlesGroupRowsInBothTrees() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        env.server.addGroup("team", "Team", "alice", "bob");
        RongyunManager.getInstance().initRong(app, env.rongConfig());
        // Sends only once the group is known, so the row's name does not depend on when the list
        // finishes loading.
        ChatTestEnv.waitFor(() -> RongIM.findGroupInfo("team") != null);
        RongServer.send(env.bobId, Conversation.ConversationType.GROUP, "team", TextMessage.obtain("hi team"));
        ChatTestEnv.idle();
        assertEquals("Team", ChatTestEnv.row("team").getLastestMsg().getSenderName());

        // ops is added after the first init, so finding it shows the second manager's initRong
        // loads the list again.
        env.server.addGroup("ops", "Ops", "alice");
        com.rentedex.rongyun.RongyunManager.getInstance().initRong(app, env.rongConfig());
        ChatTestEnv.waitFor(() -> RongIM.findGroupInfo("ops") != null);
    }
}
