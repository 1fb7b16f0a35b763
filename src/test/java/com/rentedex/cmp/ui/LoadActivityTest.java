/*
 * Tests LoadActivity of both trees, with a BackendServer started before each test and stopped
 * after it. One test runs each tree as it is and expects the signature check to toast and close
 * the screen. The other gets past the check through Harness.loadActivity and follows the login
 * page to MainActivity, the chat login, and the start page shown on the next LoadActivity.
 */
package com.rentedex.cmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.ralvevik.cmp.manager.bg.CMPBackgroundRequestsManager;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.rentedex.cmp.R;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import io.rong.imlib.RongIMClient;

import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoadActivity of both trees: the signature check closes it; behind it, its own later steps and the login page's calls. */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
    /**
     * TREES and MAINS line up by index: entry t of each belongs to the same tree, as do the
     * per-tree arrays in the second test.
     */
    private static final Class<?>[] TREES = {com.ralvevik.cmp.ui.LoadActivity.class, com.rentedex.cmp.ui.LoadActivity.class};
    private static final Class<?>[] MAINS = {com.ralvevik.cmp.ui.MainActivity.class, com.rentedex.cmp.ui.MainActivity.class};
    /** A 1x1 PNG start page. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signatureCheckRefusesAndClosesEachTree() {
        for (Class<?> tree : TREES) {
            // Each tree gets a distinct setting, made by swapping "/mobile_portal" in the URL for
            // "/" plus the class name. The ServerInfoManager check therefore proves that this
            // tree's own onCreate copied it, not the previous round.
            String setting = server.url().replace("/mobile_portal", "/" + tree.getName());
            RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("server_url", setting).commit();
            Activity activity = Robolectric.buildActivity(tree.asSubclass(Activity.class)).setup().get();
            // The expected toast is the check's failure text, and after setup the screen is
            // already finishing.
            assertEquals("签名校验失败", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            // each tree sets the preset server from the server setting first in onCreate
            assertEquals(setting, ServerInfoManager.getServerInfo().getServerurl());
        }
    }

    @Test
    public void behindTheCheckThePageLogsInToMainWithTheUsersTabsAndChatThenTheStartPage() throws Exception {
        String[] tabs = {"[{\"appId\":\"55\",\"enTitle\":\"Messages\",\"classType\":\"FragmentMsg\"},"
                + "{\"appId\":\"62\",\"enTitle\":\"Contacts\",\"classType\":\"ContactFragment\"}]",
                "[{\"appId\":\"56\",\"enTitle\":\"Me\",\"url\":\"http://my.m3.cmp/v1.0.0/layout/my-index.html\"},"
                + "{\"appId\":\"52\",\"enTitle\":\"To-do\",\"url\":\"http://todo.m3.cmp/v/layout/todo.html\"},"
                + "{\"appId\":\"55\",\"enTitle\":\"Messages\",\"classType\":\"FragmentMsg\"}]"};
        String[] shown = {"Messages [Contacts]", "Me To-do [Messages]"};
        for (int t = 0; t < TREES.length; t++) {
            // Every value carries the round's index, so data left over from the previous tree
            // cannot satisfy this round's waits: t = 1 gives user1, password1, "#000001" and
            // bundle createMeeting1.
            String name = "user" + t, color = "#00000" + t, apps = "[{\"appId\":\"6\",\"bundleName\":\"createMeeting" + t + "\"}]";
            String id = server.addUser(name, "password" + t);
            server.setTabBar(name, "{\"barButtons\":" + tabs[t] + "}");
            server.setStartPage(PNG, color);
            server.setAppList(apps);
            Activity load = Harness.loadActivity(TREES[t]);
            // the preset login page, whose calls log the user in and show the tab bar
            assertTrue(Harness.page(load), Harness.page(load).startsWith("file://"));
            assertTrue(Harness.logIn(load, server, name, "password" + t).contains("\",true,"));
            // The session id from the native login must also be in the WebView cookie store for
            // the server URL, so the pages share it.
            String session = CookieManager.getSession().getJsessionId();
            assertTrue(android.webkit.CookieManager.getInstance().getCookie(server.url()).contains("JSESSIONID=" + session));
            Activity main = Robolectric.buildActivity(MAINS[t].asSubclass(Activity.class), shadowOf(load).getNextStartedActivity()).setup().get();
            assertEquals(shown[t], Harness.tabs(main));
            // Waits until the chat client is logged in under the id the server issued for this
            // user.
            Harness.waitFor(() -> id.equals(RongIMClient.getInstance().getCurrentUserId()));

            // the main screen fetched the start page, which shows on the next LoadActivity, and the app list
            Harness.waitFor(() -> String.valueOf(LocalDataUtile.getDataForKey("bg_key", false)).contains(color)
                    && apps.equals(LocalDataUtile.getDataForKey(CMPBackgroundRequestsManager.APPLIST_KEY, true)));
            // A second LoadActivity of the same tree shows the stored start page; its image view
            // holds a BitmapDrawable once the fetched picture is decoded.
            final ImageView startPage = Harness.loadActivity(TREES[t]).findViewById(R.id.img_main_bg);
            Harness.waitFor(() -> {
                SystemClock.sleep(50); // Picasso hands results over after a delay on the device clock
                return startPage.getDrawable() instanceof BitmapDrawable;
            });
        }
    }
}
