/*
 * Tests MainActivity of both trees after setUp has started a BackendServer, logged alice in and
 * stored "52" under defaultIndex_n. Each test loops over TREES and builds the screen through
 * setup. Tab-bar changes arrive as broadcasts built by nav, so each one is followed by idling the
 * main looper. PageAnswers, active only where @Config names it, keeps every callback URL loaded
 * into any WebView, and openScreen clears that list just before a screen's result is delivered.
 */
package com.rentedex.cmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.cmp.utiles.NavBarUtile;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.ralvevik.rongyun.activity.ConversationActivity;
import com.ralvevik.rongyun.fragment.RongConversationFragment;
import com.rentedex.cmp.R;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.WebviewManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** MainActivity of both trees, started behind the signature check with a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Class<?>[] TREES = {com.ralvevik.cmp.ui.MainActivity.class, com.rentedex.cmp.ui.MainActivity.class};
    /** Each tree's tab-click broadcast and the tab it selects. */
    private static final String[] CLICKS = {"com.rentedex.m3.dajia.click", "com.rentedex.m3.todaywork.click"};
    /**
     * CLICKS and CLICKED_TAB line up with TREES by index: tree 0's click broadcast selects tab 3,
     * tree 1's selects tab 1.
     */
    private static final int[] CLICKED_TAB = {3, 1};
    private BackendServer server;

    /** Keeps the page's answers: the tab's refresh loads its own script after them. */
    @Implements(WebView.class)
    public static class PageAnswers extends ShadowWebView {
        /**
         * The list is static and shared by every WebView, across trees and tests, so it is cleared
         * before each expected answer.
         */
        static final List<String> answers = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Only callbacks are kept, because a tab's refresh loads its own script afterwards and
            // would overwrite the last loaded URL; the super call keeps the shadow's own record.
            if (url.contains("callbackFromNative")) answers.add(url);
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
        Harness.logIn(server);
        // The default tab id is stored before any MainActivity starts, so every screen built here
        // reads it; the expected selections below are checked against it.
        LocalDataUtile.saveDataForKey("defaultIndex_n", "52", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The controller is returned rather than the screen, so tests can deliver new intents to the
     * same running screen.
     */
    private static ActivityController<? extends Activity> start(Class<?> tree) {
        return Robolectric.buildActivity(tree.asSubclass(Activity.class)).setup();
    }

    @Test
    public void tabsFromStoredSettingWithDefaultTabBadgeMaskAndClicks() {
        for (int t = 0; t < TREES.length; t++) {
            Activity activity = start(TREES[t]).get();
            TabLayout tabs = activity.findViewById(R.id.tabLayout);
            assertEquals(4, tabs.getTabCount());
            assertEquals("Messages", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_tv_title)).getText().toString());
            // Four tabs from the logged-in user's setting, with tab 1 selected by the stored
            // default.
            assertEquals(1, tabs.getSelectedTabPosition());

            // A badge for appID 55 shows the dot on tab 0, the Messages tab. An AddMask color then
            // makes the mask visible, and RemoveMask sets it to GONE.
            activity.sendBroadcast(nav(ShowNavBroadReciever.C_sShowNavBroadReciever_Type_Badge).putExtra("appID", "55").putExtra("show", true));
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.main_tab_tv_dot).getVisibility());

            View mask = activity.findViewById(R.id.tv_main_nav_mark);
            activity.sendBroadcast(nav(ShowNavBroadReciever.C_sShowNavBroadReciever_Type_AddMask).putExtra("color", "80FF0000"));
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(View.VISIBLE, mask.getVisibility());
            activity.sendBroadcast(nav(ShowNavBroadReciever.C_sShowNavBroadReciever_Type_RemoveMask));
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(View.GONE, mask.getVisibility());

            activity.sendBroadcast(new Intent(CLICKS[t]));
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(CLICKED_TAB[t], tabs.getSelectedTabPosition());
        }
    }

    @Test
    public void singleTabMatchingNoDefaultIsSelected() {
        // The stored bar holds only app 56, which is not the stored default 52; its single tab is
        // still selected, giving "[Me]".
        LocalDataUtile.saveDataForKey(NavBarUtile.C_sTabBar_Key,
                "{\"barButtons\":[{\"appId\":\"56\",\"enTitle\":\"Me\",\"url\":\"http://my.m3.cmp/v1.0.0/layout/my-index.html\"}]}", true, true);
        for (Class<?> tree : TREES) {
            assertEquals("[Me]", Harness.tabs(start(tree).get()));
        }
    }

    @Test
    public void intentsScanResultAndBackTwice() throws Exception {
        server.addGroup("g1", "Team");
        for (Class<?> tree : TREES) {
            ActivityController<? extends Activity> controller = start(tree);
            Activity activity = controller.get();
            TabLayout tabs = activity.findViewById(R.id.tabLayout);
            // loadMain with appId 56 selects tab 3, the tab whose id matches.
            controller.newIntent(new Intent().putExtra("loadMain", true).putExtra("appId", "56"));
            assertEquals(3, tabs.getSelectedTabPosition());

            // a chat push opens the chat
            Harness.waitFor(() -> RongContext.getInstance() != null);
            // A private chat push from 1002 opens the conversation URI for that target; the wait
            // before it lets the chat context come up.
            controller.newIntent(new Intent().putExtra("isPush", true)
                    .putExtra("data", new PushNotificationMessage(Conversation.ConversationType.PRIVATE, "1002", "bob")));
            assertTrue(String.valueOf(shadowOf(activity).getNextStartedActivity().getData()).contains("conversation/private?targetId=1002"));

            // a push without a chat payload opens the pushed page
            controller.newIntent(new Intent().putExtra("isPush", true).putExtra("data", new Intent()).putExtra("readOnly", "edit"));
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(com.ralvevik.cmp.ui.WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getBooleanExtra("isPush", false));

            // a scanned share code joins the group, whose chat opens
            Intent scan = new Intent(activity, com.ralvevik.cmp.plugins.barcode.BarcodeScanActivity2.class);
            activity.startActivityForResult(scan, 1000);
            // The scanner's start is taken off the queue, so later reads see only the chat screen.
            shadowOf(activity).getNextStartedActivity();
            // The scanned JSON names group g1, which the server got at the start of the test;
            // joining goes over the network, hence the peek loop.
            shadowOf(activity).receiveResult(scan, 1018,
                    new Intent().putExtra("SCAN_RESULT", "{\"type\":\"zhixin\",\"targetid\":\"g1\"}"));
            Harness.waitFor(() -> {
                Intent chat = shadowOf(activity).peekNextStartedActivity();
                return chat != null && String.valueOf(chat.getData()).contains("conversation/group?targetId=g1");
            });
            shadowOf(activity).getNextStartedActivity();

            // The first back press only shows the tap_second toast, and the screen stays open; the
            // second press finishes it.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(activity.getString(R.string.tap_second), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * All nav-bar broadcasts share one action, and the type extra picks the change.
     */
    private static Intent nav(String type) {
        return new Intent("CMP.ShowNavBroadReciever").putExtra("type", type);
    }

    /** Selects the tab; its page's view. */
    private static View tabPage(FragmentActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Selecting
        // the tab first makes the pager create that page, so the lookup finds it.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_content + ":" + tab).getView();
    }

    /** The page in the tab opens a screen for a result as its CMPNativeApp call does; the screen's intent. */
    private static Intent openScreen(FragmentActivity activity, int tab) {
        // The tab's web view carries, as its tag, the key under which WebviewManager holds its
        // Cordova web view; that lets the call go to that page's own plugin manager.
        View web = ((ViewGroup) tabPage(activity, tab).findViewById(R.id.fragmentWebview)).getChildAt(0);
        WebviewManager.getCordovaWebview((String) web.getTag()).getPluginManager()
                .exec("CMPNativeApp", "openNativeApp", "cb", "[{\"androidClassName\":\"SelectPersonActivity\"}]");
        // Cleared after the call, so the only answer left to count is the one the screen's result
        // produces.
        PageAnswers.answers.clear();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    @Config(shadows = PageAnswers.class)
    public void webTabPageGetsTheResultOfTheScreenItOpens() {
        for (Class<?> tree : TREES) {
            FragmentActivity activity = (FragmentActivity) start(tree).get();
            // tab 3 too: the ralvevik tree also hands its results to that tab's fragment
            for (int tab : new int[]{1, 3}) {
                // For tabs 1 and 3, an OK result with "picked" gives exactly one callback to the
                // page; the cancelled result below gives none.
                shadowOf(activity).receiveResult(openScreen(activity, tab), Activity.RESULT_OK, new Intent().putExtra("result", "picked"));
                assertEquals(Arrays.asList("javascript:cordova.callbackFromNative(\"cb\",true,0,[\"picked\"],false)"), PageAnswers.answers);
            }
            shadowOf(activity).receiveResult(openScreen(activity, 3), Activity.RESULT_CANCELED, null);
            assertEquals(0, PageAnswers.answers.size());
        }
    }

    @Test
    public void contactsTabListsTheServersMembersAndChatsShowTheirNames() throws Exception {
        String carolId = server.addUser("carol", "secret");
        // Tab 2's page view is the contacts ListView itself. It fills from the server, with two
        // entries once carol exists and carol at position 1.
        ListView contacts = (ListView) tabPage((FragmentActivity) start(TREES[0]).get(), 2);
        Harness.waitFor(() -> contacts.getAdapter().getCount() == 2);
        assertEquals("carol", contacts.getAdapter().getItem(1));

        // carol's message carries no name: the chat shows hers from the contacts
        Harness.waitFor(() -> RongIM.getInstance().getCurrentUserId() != null);
        // The text message from carol to alice carries no name, so the name the row shows has to
        // come from the contacts.
        RongServer.send(carolId, Conversation.ConversationType.PRIVATE, Harness.userId, TextMessage.obtain("hi"));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.rentedex.cmp/conversation/private?targetId=" + carolId + "&title=carol"))).setup().get();
        RongConversationFragment messages = (RongConversationFragment) chat.getSupportFragmentManager().findFragmentById(R.id.conversation);
        ViewGroup row = (ViewGroup) messages.getMessageAdapter().getView(0, null, new FrameLayout(chat));
        assertEquals("carol", ((TextView) row.getChildAt(0)).getText().toString());
    }
}
