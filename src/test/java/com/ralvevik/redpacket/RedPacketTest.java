/*
 * Puts two parallel red-packet implementations, one in this package and one under
 * com.rentedex.redpacket, through the same steps. Packet rows show a status chosen from the
 * message's redPacketState extra, its conversation type and its direction. A tap shows a toast
 * when the user info has no service token, and with a token it sends no feedback. Feedback rows
 * word who grabbed whose packet relative to the logged-in user, and feedback messages survive JSON
 * encoding and parceling. The last test covers the chat panel button, member counts from the
 * server, feedback that updates the row and the stored packet state, and the user-info answers
 * given to the packet service. Each util is set up with getInstance(app) before its providers are
 * used.
 */
package com.ralvevik.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.rongyun.ChatTestEnv;
import com.ralvevik.rongyun.RongyunManager;
import com.rentedex.cmp.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Builds a message with the given target, type, direction and extra; the extra carries the
     * redPacketState JSON that the status rows are checked against.
     */
    private static Message message(String targetId, Conversation.ConversationType type, io.rong.imlib.model.MessageContent content,
                                   Message.MessageDirection direction, String extra) {
        Message m = Message.obtain(targetId, type, content);
        m.setMessageDirection(direction);
        m.setExtra(extra);
        return m;
    }

    /**
     * The packet JSON has id rp1, the given envelopeType, and an extra naming sender user 9 as
     * bob. The escaped quotes make that extra a JSON string nested inside JSON.
     */
    private static RedPacketMessage packet(int envelopeType) throws Exception {
        return new RedPacketMessage(("{\"content\":\"恭喜发财\",\"redPackjetId\":\"rp1\",\"envelopeType\":" + envelopeType
                + ",\"extra\":\"{\\\"userId\\\":\\\"9\\\",\\\"userName\\\":\\\"bob\\\"}\"}").getBytes("UTF-8"));
    }

    /**
     * Inflates a fresh row with no parent, binds the message at position 0, and returns the text
     * of the status view.
     */
    @SuppressWarnings("unchecked")
    private static String status(IContainerItemProvider.MessageProvider provider, Message m) {
        View v = provider.newView(RuntimeEnvironment.getApplication(), null);
        provider.bindView(v, 0, UIMessage.obtain(m));
        return ((TextView) v.findViewById(R.id.redpacket_status)).getText().toString();
    }

    @Test
    public void packetRowsShowTheirStateAndATapIsRefused() throws Exception {
        ChatTestEnv.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // obtain for user 9 in a private chat runs on both utils before any row is bound.
        RedPacketUtil.getInstance(app).obtain("9", Conversation.ConversationType.PRIVATE, activity);
        com.rentedex.redpacket.RedPacketUtil.getInstance(app).obtain("9", Conversation.ConversationType.PRIVATE, activity);
        List<IContainerItemProvider.MessageProvider> providers = Arrays.<IContainerItemProvider.MessageProvider>asList(
                new RedPacketMessageItemProvider(), new com.rentedex.redpacket.RedPacketMessageItemProvider());
        for (IContainerItemProvider.MessageProvider provider : providers) {
            // At state 0, a sent private packet of type 1 shows the grab label and a group packet
            // of type 0 shows the view label. States 1, 2 and 3 show received, all taken and
            // expired, and the list summary is "[红包]".
            assertEquals("领取红包", status(provider, message("9", Conversation.ConversationType.PRIVATE, packet(1), Message.MessageDirection.SEND, "{\"redPacketState\":0}")));
            assertEquals("查看红包", status(provider, message("9", Conversation.ConversationType.GROUP, packet(0), Message.MessageDirection.SEND, "{\"redPacketState\":0}")));
            assertEquals("红包已领取", status(provider, message("9", Conversation.ConversationType.PRIVATE, packet(1), Message.MessageDirection.RECEIVE, "{\"redPacketState\":1}")));
            assertEquals("红包已被领完", status(provider, message("9", Conversation.ConversationType.PRIVATE, packet(1), Message.MessageDirection.RECEIVE, "{\"redPacketState\":2}")));
            assertEquals("红包已过期", status(provider, message("9", Conversation.ConversationType.PRIVATE, packet(1), Message.MessageDirection.SEND, "{\"redPacketState\":3}")));
            assertEquals("[红包]", provider.getContentSummary(packet(1)).toString());
        }

        // without the service's token a tap only tells so
        CMPUserInfoManager.setUcInfoJsonObj(new JSONObject("{\"jrmf_partnerid\":\"p1\",\"jrmf_token\":\"\"}"));
        RedPacketUtil.getInstance().initData();
        // An empty extra gives the row no packet state of its own.
        Message received = message("9", Conversation.ConversationType.PRIVATE, packet(1), Message.MessageDirection.RECEIVE, "");
        new RedPacketMessageItemProvider().onItemClick(null, 0, (RedPacketMessage) received.getContent(), UIMessage.obtain(received));
        assertEquals("红包token为null", ShadowToast.getTextOfLatestToast());
        // with it, the service is asked and grabs nothing: no feedback message goes out
        CMPUserInfoManager.setUcInfoJsonObj(new JSONObject("{\"jrmf_partnerid\":\"p1\",\"jrmf_token\":\"t1\"}"));
        RedPacketUtil.getInstance().initData();
        com.rentedex.redpacket.RedPacketUtil.getInstance().initData();
        // Toasts are reset so the count below covers only the two taps made with a token.
        ShadowToast.reset();
        new RedPacketMessageItemProvider().onItemClick(null, 0, (RedPacketMessage) received.getContent(), UIMessage.obtain(received));
        new com.rentedex.redpacket.RedPacketMessageItemProvider().onItemClick(null, 0, (RedPacketMessage) received.getContent(), UIMessage.obtain(received));
        assertEquals(0, ShadowToast.shownToastCount());
        // No row for user 9 means neither tap sent a feedback message.
        assertNull(ChatTestEnv.row("9"));
    }

    @Test
    public void feedbackRowsNameWhoGotWhosePacket() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        RedPacketUtil.getInstance(app);
        // alice opened her own packet
        RedPacketFeedbackMessage own = RedPacketFeedbackMessage.obtain("alice", 1, "rp1", "u1", env.aliceId, "alice");
        RedPacketFeedbackMessageItemProvider provider = new RedPacketFeedbackMessageItemProvider();
        View v = provider.newView(app, null);
        provider.bindView(v, 0, UIMessage.obtain(message("g1", Conversation.ConversationType.GROUP, own, Message.MessageDirection.SEND, null)));
        TextView text = v.findViewById(R.id.message_redpacket_feedback_text);
        // The sender id is alice's own and the direction SEND, so the text reads as alice taking
        // her own packet.
        assertEquals("你领取了自己发的[红包]", text.getText().toString());
        // "红包" inside the brackets opens the packet's details
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The clickable span covers exactly the two characters inside the brackets, not the
        // brackets themselves.
        assertEquals("红包", text.getText().toString().substring(((Spanned) text.getText()).getSpanStart(links[0]), ((Spanned) text.getText()).getSpanEnd(links[0])));
        // bob opened alice's packet; alice opened bob's
        RedPacketFeedbackMessage bobGot = RedPacketFeedbackMessage.obtain("bob", 0, "rp1", "u1", env.aliceId, "alice");
        provider.bindView(v, 0, UIMessage.obtain(message("g1", Conversation.ConversationType.GROUP, bobGot, Message.MessageDirection.RECEIVE, null)));
        // Received from bob about alice's packet, the row says bob took her packet. The content
        // summary gives the same sentence without the brackets.
        assertEquals("bob领取了你的[红包]", text.getText().toString());
        assertEquals("bob领取了你的红包", provider.getContentSummary(bobGot).toString());
        // the row reused for a feedback without its packet's sender shows no text of its own
        provider.bindView(v, 0, UIMessage.obtain(message("g1", Conversation.ConversationType.GROUP,
                RedPacketFeedbackMessage.obtain("bob", 0, "rp3", "u3", null, null), Message.MessageDirection.RECEIVE, null)));
        // Binding the same view again replaces its text with empty, so a reused row keeps nothing
        // from the previous message.
        assertEquals("", text.getText().toString());

        com.rentedex.redpacket.RedPacketFeedbackMessageItemProvider rentedexProvider = new com.rentedex.redpacket.RedPacketFeedbackMessageItemProvider();
        v = rentedexProvider.newView(app, null);
        rentedexProvider.bindView(v, 0, UIMessage.obtain(message("g1", Conversation.ConversationType.GROUP,
                com.rentedex.redpacket.RedPacketFeedbackMessage.obtain("alice", 0, "rp2", "u2", env.bobId, "bob"), Message.MessageDirection.SEND, null)));
        // The rentedex provider, sent by alice about bob's packet, says she took bob's packet.
        assertEquals("你领取了bob的[红包]", ((TextView) v.findViewById(R.id.message_redpacket_feedback_text)).getText().toString());
        // bob got carol's packet: nothing for alice's row to say
        rentedexProvider.bindView(v, 0, UIMessage.obtain(message("g1", Conversation.ConversationType.GROUP,
                com.rentedex.redpacket.RedPacketFeedbackMessage.obtain("bob", 0, "rp4", "u4", "carol", "carol"), Message.MessageDirection.RECEIVE, null)));
        // Neither the grabber nor the packet sender is alice, so the text is empty.
        assertEquals("", ((TextView) v.findViewById(R.id.message_redpacket_feedback_text)).getText().toString());
    }

    @Test
    public void feedbackMessageTravelsAsJsonAndParcels() throws Exception {
        // The content holds a bracketed sequence so the two transport paths can be compared.
        RedPacketFeedbackMessage m = RedPacketFeedbackMessage.obtain("bob[/u41]", 1, "rp1", "u1", "7", "alice");
        m.setExtra("{\"k\":\"v\"}");
        m.setSummary("summary");
        RedPacketFeedbackMessage wire = new RedPacketFeedbackMessage(m.encode());
        // After encode and decode the bracketed sequence comes back replaced, giving "bobA", while
        // the parcel copy below keeps it unchanged.
        assertEquals("bobA", wire.getContent());
        assertEquals("{\"k\":\"v\"}", wire.getExtra());
        assertEquals("rp1", wire.getRedPacketId());
        assertEquals("u1", wire.getTagMsgId());
        assertEquals(1, wire.isEnd());
        assertEquals("7", wire.getRedPacketSenderId());
        assertEquals("alice", wire.getRedPacketSenderName());
        // The summary is not carried in the JSON, although writeToParcel keeps it.
        assertNull(wire.getSummary());

        Parcel parcel = Parcel.obtain();
        m.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before CREATOR can read what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        RedPacketFeedbackMessage copy = RedPacketFeedbackMessage.CREATOR.createFromParcel(parcel);
        assertEquals("summary", copy.getSummary());
        assertEquals("bob[/u41]", copy.getContent());
        assertEquals(1, copy.isEnd());

        // The rentedex class gets the same round trip, checked on sender name, end flag and parcel
        // summary.
        com.rentedex.redpacket.RedPacketFeedbackMessage rentedexMessage = com.rentedex.redpacket.RedPacketFeedbackMessage.obtain("bob", 0, "rp2", "u2", "8", "carol");
        rentedexMessage.setSummary("s");
        com.rentedex.redpacket.RedPacketFeedbackMessage rentedexWire = new com.rentedex.redpacket.RedPacketFeedbackMessage(rentedexMessage.encode());
        assertEquals("carol", rentedexWire.getRedPacketSenderName());
        assertEquals(0, rentedexWire.isEnd());
        parcel = Parcel.obtain();
        rentedexMessage.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("s", com.rentedex.redpacket.RedPacketFeedbackMessage.CREATOR.createFromParcel(parcel).getSummary());
    }

    @Test
    public void panelButtonMemberCountFeedbackAndPacketState() throws Exception {
        final ChatTestEnv env = ChatTestEnv.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        // The team group on the server has alice and bob as members; initRong connects before the
        // panel is built and messages flow.
        env.server.addGroup("team", "Team", "alice", "bob");
        RongyunManager.getInstance().initRong(app, env.rongConfig());

        // the chat panel carries the red packet button
        List<String> buttons = new ArrayList<>();
        // The panel is built with null attributes, and only its direct Button children are
        // collected by their text.
        RongExtension panel = new RongExtension(app, null, Conversation.ConversationType.GROUP, "team");
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof Button) buttons.add(((Button) panel.getChildAt(i)).getText().toString());
        }
        assertTrue(buttons.toString(), buttons.contains("红包"));

        // member count for the group packet comes from the server's group list
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RedPacketUtil util = RedPacketUtil.getInstance(app);
        // A private chat gives a count of 1. The group count arrives later, so waitFor polls until
        // it reads 2, the team's two members.
        util.obtain(env.bobId, Conversation.ConversationType.PRIVATE, activity);
        assertEquals(1, util.getGroupNum());
        util.obtain("team", Conversation.ConversationType.GROUP, activity);
        ChatTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return util.getGroupNum() == 2;
            }
        });

        // bob's packet arrives; alice grabs it: feedback to bob and alice, row and packet state updated
        Message packet = RongServer.send(env.bobId, Conversation.ConversationType.GROUP, "team", packet(0));
        ChatTestEnv.idle();
        // Feedback from alice about bob's packet makes the team row's latest message say she took
        // bob's packet. It also gives the stored packet's extra redPacketState 1.
        util.sendRedPacketFeedBack(0, "alice", "rp1", packet.getUId(), env.bobId, "bob");
        assertEquals("你领取了bob的红包", ChatTestEnv.row("team").getLastestMsg().getContent());
        final String[] state = new String[1];
        // The lookup's callback runs during the idle below and fills state[0] with the stored
        // extra.
        RongIMClient.getInstance().getMessageByUid(packet.getUId(), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                state[0] = message.getExtra();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        ChatTestEnv.idle();
        assertEquals(1, new JSONObject(state[0]).getInt("redPacketState"));
        // a row without the state looks its message up; reused for another packet before the answer, it keeps that one
        for (IContainerItemProvider.MessageProvider provider : Arrays.<IContainerItemProvider.MessageProvider>asList(
                new RedPacketMessageItemProvider(), new com.rentedex.redpacket.RedPacketMessageItemProvider())) {
            // The bare message has an empty extra and the stored UId, so binding it starts a state
            // lookup. The same row is rebound to a state-3 message before idle, and the lookup's
            // answer of state 1 does not replace the expired label.
            Message bare = message("team", Conversation.ConversationType.GROUP, packet(0), Message.MessageDirection.RECEIVE, "");
            bare.setUId(packet.getUId());
            View row = provider.newView(app, null);
            provider.bindView(row, 0, UIMessage.obtain(bare));
            provider.bindView(row, 0, UIMessage.obtain(message("team", Conversation.ConversationType.GROUP, packet(0), Message.MessageDirection.RECEIVE, "{\"redPacketState\":3}")));
            ChatTestEnv.idle();
            assertEquals("红包已过期", ((TextView) row.findViewById(R.id.redpacket_status)).getText().toString());
        }

        // bob's feedback on alice's own packet is kept; one about a third person's packet is not
        RedPacketFeedbackMessage bobGot = RedPacketFeedbackMessage.obtain("bob", 1, "rp9", "u9", env.aliceId, "alice");
        Message fromBob = message("team", Conversation.ConversationType.GROUP, bobGot, Message.MessageDirection.RECEIVE, null);
        // Feedback on alice's own packet is inserted, returns true and gets a bracketed summary.
        // Feedback about carol's packet returns false.
        assertTrue(util.insertRedPacketFeedBackMessage(fromBob, env.bobId, null));
        assertEquals("bob领取了你的[红包]", bobGot.getSummary());
        RedPacketFeedbackMessage other = RedPacketFeedbackMessage.obtain("bob", 0, "rp8", "u8", "carol", "carol");
        assertTrue(!util.insertRedPacketFeedBackMessage(message("team", Conversation.ConversationType.GROUP, other,
                Message.MessageDirection.RECEIVE, null), env.bobId, null));

        // the service asks for users by id: answered for bob, whose messages named him
        final List<String> answers = new ArrayList<>();
        // One listener is shared by both providers, so answers collects every callback in call
        // order.
        com.jrmf360.tools.interfaces.IUserInfoListener listener = new com.jrmf360.tools.interfaces.IUserInfoListener() {
            @Override
            public void onCallBack(String avatar, String name) {
                answers.add(name + " " + avatar);
            }
        };
        // Only bob is answered, with his avatar at the server's orgMember avatar path and maxWidth
        // 100; the unknown id "nobody" gets no callback.
        new JrmfUserInfoProvider().getUserInfo(env.bobId, listener);
        new com.rentedex.redpacket.JrmfUserInfoProvider().getUserInfo("nobody", listener);
        assertEquals(Arrays.asList("bob " + env.server.url() + "/rentedex/rest/orgMember/avatar/" + env.bobId + "?maxWidth=100"), answers);
    }
}
