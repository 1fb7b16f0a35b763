/*
 * Runs the start-page, app-list and chat-login requests of both background managers against the
 * backend server, once per tree. Each round checks the places where other code reads the results:
 * the "bg_key" local data, a LoadPic broadcast, the APPLIST_KEY local data, the stored chat
 * configuration and token, and the chat connection's current user.
 */
package com.ralvevik.cmp.manager.bg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** CMPBackgroundRequestsManager of both trees: start page, app list and chat config fetched and kept where their readers look. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRequestsTest {

    @Test
    public void startPageAppListAndChatConfigFromServer() throws Exception {
        BackendServer server = Harness.server();
        Harness.logIn(server);
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Class<?>[] trees = {CMPBackgroundRequestsManager.class, com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager.class};
        for (int t = 0; t < trees.length; t++) {
            // The colour and bundle name depend on t, so the second round cannot pass on data
            // stored by the first.
            final String color = "#00000" + t;
            server.setStartPage(new byte[]{1, 2, 3}, color);
            final String apps = "[{\"appId\":\"6\",\"bundleName\":\"createMeeting" + t + "\"}]";
            server.setAppList(apps);
            // Logging out first means the connected-user check can only pass if this round's
            // ucLogin connects again.
            RongIMClient.getInstance().logout();

            // The methods are called by reflection with an explicit parameter type, which works
            // whatever their visibility.
            ReflectionHelpers.callStaticMethod(trees[t], "requestCustomStartPage", ClassParameter.from(Context.class, app));
            ReflectionHelpers.callStaticMethod(trees[t], "requestAppList", ClassParameter.from(Context.class, app));
            ReflectionHelpers.callStaticMethod(trees[t], "ucLogin", ClassParameter.from(Activity.class, activity));

            // LoadActivity reads the start page, the shortcut dialog the app list
            Harness.waitFor(() -> String.valueOf(LocalDataUtile.getDataForKey("bg_key", false)).contains(color));
            int loadPic = 0;
            // All broadcasts since the test began are counted, so the total is t + 1 when each
            // round sends exactly one LoadPic broadcast.
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (ShowNavBroadReciever.C_sShowNavBroadReciever_Type_LoadPic.equals(sent.getStringExtra("type"))) loadPic++;
            }
            assertEquals(t + 1, loadPic);
            // Both rounds check this package's APPLIST_KEY, so both trees must store the list
            // under that same key.
            Harness.waitFor(() -> apps.equals(LocalDataUtile.getDataForKey(CMPBackgroundRequestsManager.APPLIST_KEY, true)));

            // chat config kept, its token stored and the chat connected as the user
            Harness.waitFor(() -> Harness.userId.equals(RongIMClient.getInstance().getCurrentUserId()));
            assertEquals("rong", CMPUserInfoManager.getUcInfoJsonObj().getString("ucChannel"));
            // The token saved in the shared preferences under "TOKEN" must equal the token in the
            // stored chat configuration.
            assertEquals(CMPUserInfoManager.getUcInfoJsonObj().getString("token"),
                    SpeechApp.getInstance().getSharedPreferences().getString("TOKEN", null));
        }
        server.stop();
    }
}
