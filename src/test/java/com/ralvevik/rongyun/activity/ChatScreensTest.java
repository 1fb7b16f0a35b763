package com.ralvevik.rongyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ralvevik.rongyun.ChatTestEnv;
import com.ralvevik.rongyun.RongyunManager;
import com.ralvevik.rongyun.fragment.RongConversationFragment;
import com.rentedex.cmp.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ConversationActivity (a chat opened by its rong:// address) and RongPictureSelectorActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * Waits for the client before building the screen; the right header button opens the detail
     * page with targetId, userId and userName from the address, and back starts the main screen
     * for app 55 and finishes the chat.
     */
    @Test
    public void conversationScreenShowsTheChatAndItsDetailPage() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        RongyunManager.getInstance().initRong(RuntimeEnvironment.getApplication(), env.rongConfig());
        ChatTestEnv.waitFor(() -> RongIM.getInstance().getRongIMClient() != null);

        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.rentedex.cmp/conversation/private?targetId=1002&title=bob"));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("bob", ((TextView) chat.findViewById(R.id.chat_username)).getText().toString());
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.conversation) instanceof RongConversationFragment);

        chat.findViewById(R.id.img_conver_right).performClick();
        assertEquals("http://uc.v5.cmp/v1.0.0/html/ucChatDetailPage.html?targetId=1002&userId=1002&userName=bob",
                shadowOf(chat).getNextStartedActivity().getStringExtra("url"));
        chat.findViewById(R.id.back).performClick();
        Intent main = shadowOf(chat).getNextStartedActivity();
        assertEquals("55", main.getStringExtra("appId"));
        assertTrue(chat.isFinishing());
        env.server.stop();
    }

    /**
     * Under a Turkish locale the case mapping of i differs, so parsing "private" into PRIVATE must
     * not depend on the default locale; the old locale is restored so later tests are unaffected.
     */
    @Test
    public void conversationOpensUnderATurkishLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.rentedex.cmp/conversation/private?targetId=1002&title=bob"));
            Robolectric.buildActivity(ConversationActivity.class, open).setup();
            assertEquals(Conversation.ConversationType.PRIVATE, ConversationActivity.mConversationType);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Without the extra the picker starts nothing at setup, and with isCamera true it starts an
     * image-capture intent at once.
     */
    @Test
    public void pictureSelectorOpensTheCameraWhenAsked() {
        RongPictureSelectorActivity picker = Robolectric.buildActivity(RongPictureSelectorActivity.class).setup().get();
        assertNull(shadowOf(picker).getNextStartedActivity());
        picker = Robolectric.buildActivity(RongPictureSelectorActivity.class, new Intent().putExtra("isCamera", true)).setup().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivity().getAction());
    }
}
