package com.rentedex.cmp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.plugins.apps.utiles.CMPTaskListener;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;

import com.rentedex.cmp.plugins.apps.utiles.ManagerAppUtile;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.jalnedex.engine.MAppManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the back-end stand-in, the server setting pointed at it, a logged-in user, waiting. */
public class Harness {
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

    /** Logs alice in from the login page of the ralvevik tree's LoadActivity; tests start the screens they need themselves. */
    public static void logIn(BackendServer server) throws Exception {
        Activity page = loadActivity(com.ralvevik.cmp.ui.LoadActivity.class);
        logIn(page, server, "alice", "secret");
        shadowOf(page).getNextStartedActivity();
    }

    /** The login page's calls: CMPLoginPlugin "login", on success CMPTabBarPlugin "show"; answers the login's callback. */
    public static String logIn(Activity page, BackendServer server, String name, String password) throws Exception {
        String answer = exec(page, "CMPLoginPlugin", "login", "[{\"url\":\"" + server.url() + "/rentedex/rest/login\",\"username\":\""
                + name + "\",\"password\":\"" + password + "\"}]");
        if (answer.contains("\",true,")) exec(page, "CMPTabBarPlugin", "show", "[{\"appIDs\":\"\"}]");
        return answer;
    }

    /** A tree's LoadActivity behind the signature check: the steps its onCreate takes after the check, up to the page shown. */
    public static Activity loadActivity(Class<?> tree) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final Activity activity = Robolectric.buildActivity(tree.asSubclass(Activity.class)).create().visible().get();
        activity.setContentView(R.layout.activity_login_webview);
        Field webview = tree.getDeclaredField("llMainWebview");
        webview.setAccessible(true);
        webview.set(activity, activity.findViewById(R.id.ll_login_webview));
        ShowNavBroadReciever receiver = new ShowNavBroadReciever();
        receiver.setNavBarLinserer((ShowNavBroadReciever.NavBarLinserer) activity);
        activity.registerReceiver(receiver, new IntentFilter("CMP.ShowNavBroadReciever"));
        for (String step : new String[]{"init", "requestPermission"}) {
            Method method = tree.getDeclaredMethod(step);
            method.setAccessible(true);
            method.invoke(activity);
        }
        waitFor(() -> page(activity) != null);
        return activity;
    }

    /** The Cordova web view of a screen. */
    private static CordovaWebView appView(Activity activity) throws Exception {
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        return (CordovaWebView) field.get(activity);
    }

    /** What the screen's page last got: the page loaded, or a plugin's callback. */
    public static String page(Activity activity) throws Exception {
        return shadowOf((WebView) appView(activity).getView()).getLastLoadedUrl();
    }

    /** Calls a plugin as the page's bridge does; answers the callback the page gets. */
    private static String exec(final Activity activity, String service, String action, String args) throws Exception {
        final String callbackId = action + System.nanoTime();
        appView(activity).getPluginManager().exec(service, action, callbackId, args);
        waitFor(() -> String.valueOf(page(activity)).contains("callbackFromNative(\"" + callbackId + "\""));
        return page(activity);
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

    /** A main screen's tab titles, the selected one in brackets, e.g. "Messages [To-do] Contacts Me". */
    public static String tabs(Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String title = ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_tv_title)).getText().toString();
            line.append(i == tabs.getSelectedTabPosition() ? " [" + title + "]" : " " + title);
        }
        return line.toString().trim();
    }

    /** Lays a view tree out at phone size, so lists make their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
