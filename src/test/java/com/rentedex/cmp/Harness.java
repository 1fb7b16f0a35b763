package com.rentedex.cmp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.activity.CMPActivityManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.apps.utiles.CMPTaskListener;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.NavBarUtile;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;

import com.rentedex.cmp.plugins.apps.utiles.ManagerAppUtile;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.jalnedex.engine.MAppManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the back-end stand-in, the server setting pointed at it, a logged-in user, waiting. */
public class Harness {
    /** Four tabs: the message list, two local web apps and the contacts. */
    public static final String TABS = "{\"ttfPath\":\"\",\"barButtons\":["
            + "{\"appId\":\"55\",\"chTitle\":\"消息\",\"enTitle\":\"Messages\",\"classType\":\"FragmentMsg\"},"
            + "{\"appId\":\"52\",\"chTitle\":\"待办\",\"enTitle\":\"To-do\",\"url\":\"http://todo.m3.cmp/v/layout/todo.html\"},"
            + "{\"appId\":\"62\",\"chTitle\":\"通讯录\",\"enTitle\":\"Contacts\",\"classType\":\"ContactFragment\"},"
            + "{\"appId\":\"56\",\"chTitle\":\"我的\",\"enTitle\":\"Me\",\"url\":\"http://my.m3.cmp/v1.0.0/layout/my-index.html\"}]}";

    public static String userId;

    /** Starts the stand-in with user alice and points the server setting at it, as LoadActivity.setService reads it. */
    public static BackendServer server() throws Exception {
        BackendServer server = BackendServer.start();
        userId = server.addUser("alice", "secret");
        SpeechApp app = (SpeechApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences().edit().putString("server_url", server.url()).commit();
        app.getSharedPreferences().edit().putString("update_server_url", server.url() + "/rest/update/check").commit();
        Robolectric.buildActivity(com.ralvevik.cmp.ui.LoadActivity.class).get().setService();
        return server;
    }

    /** Logs alice in as the login page does (session cookie, user) and stores the tab setting. */
    public static void logIn(BackendServer server) throws Exception {
        SessionInfo session = new SessionInfo();
        session.setBaseUrl(server.url().replace(BackendServer.BASE, ""));
        session.setJsessionId(server.login("alice", "secret"));
        CookieManager.setSession(session);
        CMPActivityManager.setLastRequestTime(System.currentTimeMillis());
        CMPUserInfoManager.setUserInfo(GsonUtils.jsonStringToPojo("{\"userID\":\"" + userId + "\",\"userName\":\"alice\"}", UserInfo.class));
        LocalDataUtile.saveDataForKey(NavBarUtile.C_sTabBar_Key, TABS, true, true);
    }

    /** Unpacks and registers the preset web apps as LoadActivity does at start; answers the login page or the error. */
    public static String installPresetApps() throws Exception {
        final String[] done = new String[1];
        ManagerAppUtile.loginAppInit(RuntimeEnvironment.getApplication(), new CMPTaskListener<String>() {
            public void onStart(String s) {
            }

            public void onSucess(String url) {
                done[0] = url;
            }

            public void onError(String msg) {
                done[0] = msg;
            }

            public void onProgrss(String s) {
            }
        });
        waitFor(() -> done[0] != null);
        MAppManager.resetStaticApps();
        return done[0];
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Lays a view tree out at phone size, so lists make their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
