package com.ralvevik.rongyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevik.redpacket.RedPacketMessage;
import com.ralvevik.rongyun.ChatTestEnv;
import com.ralvevik.rongyun.RongyunManager;
import com.rentedex.cmp.Harness;
import com.rentedex.cmp.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chat screen used as a user would: sends, notices, pictures, deletes, red packets and files. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenUseTest {
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Connects as alice before any chat is opened; the test that needs the com.rentedex manager
     * calls its initRong itself.
     */
    private ChatTestEnv connected() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        RongyunManager.getInstance().initRong(app, env.rongConfig());
        return env;
    }

    /**
     * setup() takes the screen through create, start and resume, so the controller can later be
     * paused, stopped and destroyed to close the chat.
     */
    private static ActivityController<ConversationActivity> open(String type, String targetId, String title) {
        return Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "rong://com.rentedex.cmp/conversation/" + type + "?targetId=" + targetId + "&title=" + title))).setup();
    }

    /** The screen's message list (0) or input bar (1), laid out as on a phone. */
    private static ViewGroup part(ConversationActivity chat, int index) {
        // Layout runs first, since the list may not have made its row views until it has been laid
        // out.
        Harness.layout(chat.getWindow().getDecorView());
        return (ViewGroup) ((ViewGroup) chat.getFragment().getView()).getChildAt(index);
    }

    /**
     * Clicks every Button in the input bar whose text equals the label; if none matches nothing
     * happens, so a renamed button shows up only as a later failed assertion.
     */
    private static void press(ConversationActivity chat, String label) {
        ViewGroup bar = part(chat, 1);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof Button && label.equals(((Button) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    private static void type(ConversationActivity chat, String text) {
        ((EditText) part(chat, 1).getChildAt(0)).setText(text);
        press(chat, "Send");
    }

    /** Picks the file in the device's picker opened by the Picture or File button. */
    private static void pick(ConversationActivity chat, String button, File file) {
        press(chat, button);
        // Answers the picker request that the button started with RESULT_OK and a file URI,
        // handing the file back as a device picker would.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The message drawn in a row of the list, under its sender's name. */
    private static View body(ConversationActivity chat, int row) {
        // Rows are the list's children in display order from 0, and the message view is the last
        // child of a row.
        ViewGroup r = (ViewGroup) part(chat, 0).getChildAt(row);
        return r.getChildAt(r.getChildCount() - 1);
    }

    private static Message latest(Conversation.ConversationType type, String targetId) {
        final Message[] found = new Message[1];
        // found[0] is read as soon as the call returns, so this works only when the callback runs
        // during the call; on error or an empty result it stays null.
        RongIMClient.getInstance().getLatestMessages(type, targetId, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                found[0] = messages.isEmpty() ? null : messages.get(0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return found[0];
    }

    /**
     * Casts the latest group message's content to media content, so a latest message that is not
     * media throws ClassCastException.
     */
    private static MediaMessageContent file(String groupId) {
        Message m = latest(GROUP, groupId);
        return m == null ? null : (MediaMessageContent) m.getContent();
    }

    /**
     * Opens a chat with bob, then opens and fully closes a group chat; text typed in the first
     * must still go to bob, both as the stored target and as toId in the extra.
     */
    @Test
    public void chatSendsAfterAnotherChatClosedWithItsOwnTarget() throws Exception {
        ChatTestEnv env = connected();
        ConversationActivity withBob = open("private", env.bobId, "bob").get();
        // ConversationActivity keeps mConversationType in a static field, so closing this second
        // screen must not leave the first one aimed at the group.
        open("group", "team", "Team").pause().stop().destroy();
        type(withBob, "hi bob");
        TextMessage sent = (TextMessage) latest(Conversation.ConversationType.PRIVATE, env.bobId).getContent();
        assertEquals("hi bob", sent.getContent());
        assertEquals(env.bobId, new JSONObject(sent.getExtra()).getString("toId"));
    }

    @Test
    public void renameNoticeRetitlesTheChatUnlessItsExtraIsBad() throws Exception {
        ChatTestEnv env = connected();
        TextView title = open("group", "board", "Board").get().findViewById(R.id.chat_username);
        // The valid name comes first, so the title must survive a non-JSON extra and a null extra
        // without changing or blanking.
        for (String extra : new String[]{"{\"groupName\":\"Board A\"}", "not json", null}) {
            GroupNotificationMessage rename = GroupNotificationMessage.obtain(env.bobId, "Rename", "", "bob renamed the group");
            rename.setExtra(extra);
            RongServer.send(env.bobId, GROUP, "board", rename);
            ChatTestEnv.idle();
        }
        assertEquals("Board A", title.getText().toString());
    }

    @Test
    public void tappedPictureShowsInThePictureViewer() throws Exception {
        connected();
        ConversationActivity chat = open("group", "album", "Album").get();
        File photo = new File(app.getCacheDir(), "photo.png");
        // A 4 by 3 PNG, so the viewer can be checked by its width of 4.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        pick(chat, "Picture", photo);
        // Waits for the media URL, which is only set after the upload, so the tap happens on a
        // sent picture.
        ChatTestEnv.waitFor(() -> file("album").getMediaUrl() != null);

        body(chat, 0).performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(PicturePagerActivity.class.getName(), app.getPackageManager().resolveActivity(viewer, 0).activityInfo.name);
        Activity pager = Robolectric.buildActivity(PicturePagerActivity.class, viewer).setup().get();
        // The pager's image view is the first child of its content root.
        ImageView shown = (ImageView) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, shown.getDrawable().getIntrinsicWidth());
    }

    /**
     * Bob's message arrives and the chat is opened and closed once, then alice sends and deletes
     * her own message; the row must fall back to bob's text with no unread count.
     */
    @Test
    public void deletingOwnLastMessageLeavesTheChatRead() throws Exception {
        ChatTestEnv env = connected();
        RongServer.send(env.bobId, GROUP, "crew", TextMessage.obtain("lunch?"));
        ChatTestEnv.idle();
        open("group", "crew", "Crew").pause().stop().destroy();
        ConversationActivity chat = open("group", "crew", "Crew").get();
        type(chat, "oops");
        // Bob's message is row 0 and alice's is row 1; item 0 of the long-press menu is used as
        // the delete action here.
        body(chat, 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("lunch?", ChatTestEnv.row("crew").getLastestMsg().getContent());
        assertEquals(0, ChatTestEnv.row("crew").getUnreadCount());
    }

    /**
     * With the com.rentedex manager, tapping a red packet row is answered by an alert on the chat
     * screen saying the service is not available.
     */
    @Test
    public void rentedexPacketTapIsAnsweredOnTheChatScreen() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        com.rentedex.rongyun.RongyunManager.getInstance().initRong(app, env.rongConfig());
        RongServer.send(env.bobId, GROUP, "fund", new RedPacketMessage(
                "{\"content\":\"恭喜\",\"redPackjetId\":\"rp1\",\"envelopeType\":0}".getBytes("UTF-8")));
        ChatTestEnv.idle();
        body(open("group", "fund", "Fund").get(), 0).performClick();
        assertEquals("red packet service not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * A text file sent with the File button must be stored on the server as an attachment, and
     * once bob connects the same message must download to a local path holding the original bytes.
     */
    @Test
    public void fileSentFromTheChatIsStoredThenDownloadedByTheOtherMember() throws Exception {
        ChatTestEnv env = connected();
        File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "meeting notes".getBytes("UTF-8"));
        pick(open("group", "files", "Files").get(), "File", notes);
        ChatTestEnv.waitFor(() -> file("files").getMediaUrl() != null);
        assertTrue(env.server.hasAttachment(file("files").getMediaUrl().toString()));

        // bob's device connects and gets the message with its file
        RongyunManager.getInstance().connect(app, RongServer.getToken(env.bobId, "bob"));
        ChatTestEnv.waitFor(() -> file("files").getLocalPath() != null);
        assertEquals("meeting notes", new String(Files.readAllBytes(new File(file("files").getLocalPath().getPath()).toPath()), "UTF-8"));
    }
}
