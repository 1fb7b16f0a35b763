/*
 * The tests reach each Cordova plugin the way the page's bridge does: they call PluginManager.exec
 * with the fixed callback id "cb" on a bare Host screen, then read the last URL that screen's
 * shadow WebView loaded, which is the callback the page would get. ok builds the expected success
 * text, so assertions compare whole callback strings. Tests that need the network put a
 * BackendServer in the server field, and stopServer shuts it after each test. The other tests
 * check local effects such as dialogs, toasts, started intents, broadcasts, Realm rows and files,
 * idling the main looper where work is posted there.
 */
package com.rentedex.cmp.plugins.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.webkit.WebView;
import android.widget.EditText;

import backend.BackendServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvevik.cmp.database.GuideInfo;
import com.ralvevik.cmp.manager.CMPPrivilegeManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.apps.entity.CalenderEventInfo;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.cmp.ui.GuideActivity;
import com.ralvevik.cmp.ui.WebViewActivity;
import com.ralvevik.cmp.utiles.NavBarUtile;
import com.ralvevik.cmp.utiles.http.utile.HeaderUtile;
import com.rentedex.cmp.Harness;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each plugin reached as the page's bridge does: PluginManager.exec(service, action, callbackId,
 * args) on a Cordova activity's web view; the answer is the callback the page gets.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {

    /** A Cordova screen as the app's CMPBaseActivity2 screens set it up. */
    public static class Host extends CordovaActivity {
        /**
         * init has to follow super.onCreate, because in CordovaActivity init is what builds
         * appView and its plugin manager; without it web() answers null and every exec fails.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            init();
        }

        public CordovaWebView web() {
            return appView;
        }
    }

    private BackendServer server;

    /**
     * Runs after every test, failed ones included, so a started server never outlives its test;
     * server stays null in tests that need no network, hence the check.
     */
    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Each call builds a new screen through setup, so no two calls share a web view;
     * webviewListenersRegisterAndFire uses two of them, one to listen and one to fire.
     */
    private static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    static String page(CordovaWebView web) {
        return shadowOf((WebView) web.getView()).getLastLoadedUrl();
    }

    /**
     * The WebView is read as soon as exec returns, which gives the plugin's answer only when the
     * plugin answers before returning. Answers that come after a dialog click, a screen result or
     * a network reply are read later with page. Every call uses the same id "cb", so answers can
     * be told apart only by their order.
     */
    static String exec(Host host, String service, String action, String args) {
        host.web().getPluginManager().exec(service, action, "cb", args);
        return page(host.web());
    }

    /**
     * The message goes into the argument array as given, so a string answer must arrive already
     * quoted: ok("\"5B\"") gives javascript:cordova.callbackFromNative("cb",true,0,["5B"],false),
     * with the trailing keep-callback flag false.
     */
    static String ok(String message) {
        return "javascript:cordova.callbackFromNative(\"cb\",true,0,[" + message + "],false)";
    }

    @Test
    public void tabBarCallsReachTheNavBarHost() {
        Host host = host();
        final List<String> calls = new ArrayList<String>();
        ShowNavBroadReciever receiver = new ShowNavBroadReciever();
        // The proxy records each call as the method name plus Arrays.toString of its arguments, so
        // setBadge with 55 and true becomes "setBadge[55, true]", and a call without arguments
        // becomes "removeMasknull" because args is null.
        receiver.setNavBarLinserer((ShowNavBroadReciever.NavBarLinserer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ShowNavBroadReciever.NavBarLinserer.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName() + Arrays.toString(args));
                        return null;
                    }
                }));
        // registered as LoadActivity and MainActivity register it
        host.registerReceiver(receiver, new IntentFilter("CMP.ShowNavBroadReciever"));
        assertEquals(ok("null"), exec(host, "CMPTabBarPlugin", "show", "[{\"appIDs\":\"52\"}]"));
        exec(host, "CMPTabBarPlugin", "tabBarShow", "[{}]");
        exec(host, "CMPTabBarPlugin", "setDefaultIndex", "[{\"appID\":\"55\"}]");
        exec(host, "CMPTabBarPlugin", "setBadge", "[{\"appID\":\"55\",\"show\":true}]");
        exec(host, "CMPTabBarPlugin", "addMask", "[{\"color\":\"000000\"}]");
        exec(host, "CMPTabBarPlugin", "removeMask", "[]");
        // The receiver gets the plugin's calls as broadcasts on the main looper, so the list stays
        // empty until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("showButtonNavBar[52]", "showButtonNavBar[]", "setDefaultIndex[55]", "setBadge[55, true]",
                "addMask[000000]", "removeMasknull"), calls);
    }

    @Test
    public void cacheInfoMeasuresAndClearsExternalCache() throws Exception {
        Host host = host();
        // A single 5-byte file makes the expected size exact; the plugin reports it as the text
        // "5B". clearCache then answers null after emptying the directory, which the entry count
        // of 0 checks.
        FileOutputStream out = new FileOutputStream(new File(host.getExternalCacheDir(), "a.bin"));
        out.write(new byte[5]);
        out.close();
        assertEquals(ok("\"5B\""), exec(host, "CacheInfoPlugin", "getCacheLength", "[]"));
        assertEquals(ok("null"), exec(host, "CacheInfoPlugin", "clearCache", "[]"));
        assertEquals(0, host.getExternalCacheDir().list().length);
    }

    @Test
    public void alertViewAnswersTappedButtonIndex() {
        Host host = host();
        exec(host, "CMPAlertViewPlugin", "showAlertView", "[{\"title\":\"T\",\"message\":\"M\",\"buttonTitles\":[\"No\",\"Yes\"]}]");
        // The dialog is built on the main looper, so the looper is idled before the latest dialog
        // is read. Nothing is answered until a button is clicked: the negative button answers
        // index 0, the position of "No" in buttonTitles.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(ok("0"), page(host.web()));
    }

    @Test
    public void cookieStoresSessionForEngineAndHeaders() {
        Host host = host();
        exec(host, "CMPCookiePlugin", "setCookie", "[{\"url\":\"http://127.0.0.1:8080/mobile_portal/x\",\"jsession\":\"J1\"}]");
        assertEquals("http://127.0.0.1:8080", CookieManager.getSession().getBaseUrl());
        assertEquals("J1", CookieManager.getSession().getJsessionId());
        assertTrue(HeaderUtile.getHander(null).get("Cookie").contains("JSESSIONID=J1"));
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("http://127.0.0.1:8080/mobile_portal/x").contains("JSESSIONID=J1"));
        exec(host, "CMPCookiePlugin", "setCookie", "[{\"url\":\"https://127.0.0.1:8443/mobile_portal/x\",\"jsession\":\"J2\"}]");
        assertEquals("https://127.0.0.1:8443", CookieManager.getSession().getBaseUrl());
    }

    @Test
    public void guidePagesOpenAndAnswerWhenSeen() {
        Host host = host();
        // The first answer, [0], ends with keep-callback true, so "cb" stays open. After three
        // clicks on the guide image the guide screen is finishing, the page gets [1] on that same
        // callback, and one GuideInfo row is in Realm.
        assertEquals("javascript:cordova.callbackFromNative(\"cb\",true,0,[0],true)",
                exec(host, "CMPGuidePagesPlugin", "showGuidePages", "[]"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
        for (int i = 0; i < 3; i++) guide.findViewById(com.ralvevik.cmp.R.id.img_guide_page).performClick();
        assertTrue(guide.isFinishing());
        assertEquals("javascript:cordova.callbackFromNative(\"cb\",true,0,[1],true)", page(host.web()));
        assertEquals(1, Realm.getDefaultInstance().where(GuideInfo.class).findAll().size());
    }

    @Test
    public void loginWithAWrongPasswordAnswers15001AndStoresNothing() throws Exception {
        server = BackendServer.start();
        server.addUser("alice", "secret");
        // Harness.logIn waits for the callback under its own id. A refused login answers in error
        // form with code 15001 and leaves the session, the user info and the tab-bar setting all
        // null.
        String refused = Harness.logIn(host(), server, "alice", "wrong");
        assertTrue(refused, refused.contains("\",false,1,[{\"code\":15001,"));
        assertNull(CookieManager.getSession());
        assertNull(CMPUserInfoManager.getUserInfo());
        assertNull(NavBarUtile.getTabBarSetting(null));
    }

    @Test
    public void nativeAppStartsScreenForResultAndAnswersIt() {
        Host host = host();
        exec(host, "CMPNativeApp", "openNativeApp", "[{\"androidClassName\":\"SelectPersonActivity\",\"JID\":\"j\",\"data\":\"d\"}]");
        // The short class name resolves to com.rentedex.cmp.ui.SelectPersonActivity, and the data
        // argument travels as the "data" extra. The screen is started for a result, so it is taken
        // from the for-result queue; the "result" extra of the result that receiveResult delivers
        // becomes the page's answer.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.rentedex.cmp.ui.SelectPersonActivity", started.getComponent().getClassName());
        assertEquals("d", started.getStringExtra("data"));
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", "picked"));
        assertEquals(ok("\"picked\""), page(host.web()));

        // A class name with no matching screen answers in error form with the no_class_found_error
        // string.
        String missing = exec(host, "CMPNativeApp", "openNativeApp", "[{\"androidClassName\":\"NoSuchScreen\"}]");
        assertEquals("javascript:cordova.callbackFromNative(\"cb\",false,1,[\""
                + host.getString(com.rentedex.cmp.R.string.no_class_found_error) + "\"],false)", missing);
    }

    @Test
    public void gestureCallShowsPasswordCheckAnsweringThePassword() {
        Host host = host();
        // Each pair holds the text typed into the dialog and the toast it should produce; the
        // typed text is checked against the password argument "secret". Each round calls verify
        // again, so a fresh dialog is the latest one read.
        String[][] entries = {{"wrong", "密码输入错误,你还可以输入4次"}, {"secret", "密码验证成功"}};
        for (String[] entry : entries) {
            exec(host, "GestureLockPlugin", "verify", "[{\"password\":\"secret\",\"username\":\"alice\"}]");
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(com.rentedex.cmp.R.id.edit_password)).setText(entry[0]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
        }
        // The answer carrying the password appears only after the main looper's clock moves on by
        // a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ok("\"secret\""), page(host.web()));
    }

    @Test
    public void webviewListenersRegisterAndFire() {
        Host listener = host();
        Host firing = host();
        // A listener registered on one screen is fired from another: the firing screen gets
        // ok(null), and the listening page loads cmp.event.trigger with the type and the data
        // object as given. A type that no screen listens for answers an error object with code 11.
        assertEquals(ok("null"), exec(listener, "CMPWebviewListenerAddPlugin", "add", "[{\"type\":\"com.x.refresh\"}]"));
        assertEquals(ok("null"), exec(firing, "CMPWebviewListenerFirePlugin", "fire", "[{\"type\":\"com.x.refresh\",\"data\":{\"k\":1}}]"));
        assertEquals("javascript:cmp.event.trigger(\"com.x.refresh\",document,{\"k\":1})", page(listener.web()));
        assertTrue(exec(firing, "CMPWebviewListenerFirePlugin", "fire", "[{\"type\":\"com.x.none\"}]").contains("[{\"code\":11,"));

        // special types: a broadcast to the main screen, or a page opened
        exec(firing, "CMPWebviewListenerFirePlugin", "fire", "[{\"type\":\"com.rentedex.m3.todaywork.click\"}]");
        // The application's broadcast list grows over the test, so the last entry is the one just
        // sent.
        List<Intent> sent = shadowOf(firing.getApplication()).getBroadcastIntents();
        assertEquals("com.rentedex.m3.todaywork.click", sent.get(sent.size() - 1).getAction());
        exec(firing, "CMPWebviewListenerFirePlugin", "fire", "[{\"type\":\"com.rentedex.m3.breakTodayWork.click\"}]");
        // This type opens a page instead of sending a broadcast: WebViewActivity, with the
        // todayWork page as its url extra.
        Intent page = shadowOf(firing).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("http://message.m3.cmp/v1.0.0/layout/todayWork.html"));
    }

    @Test
    public void webviewFireOfStatusChangeWithoutDataAnswers() {
        String answer = exec(host(), "CMPWebviewListenerFirePlugin", "fire", "[{\"type\":\"com.rentedex.m3.message.statusChange\"}]");
        assertTrue(answer, answer.contains("[{\"code\":11,"));
    }

    @Test
    public void webviewFireSucceedsWhenOneOfTheListenersIsClosed() {
        ActivityController<Host> closed = Robolectric.buildActivity(Host.class).setup();
        Host listener = host();
        exec(closed.get(), "CMPWebviewListenerAddPlugin", "add", "[{\"type\":\"com.x.saved\"}]");
        exec(listener, "CMPWebviewListenerAddPlugin", "add", "[{\"type\":\"com.x.saved\"}]");
        // One of the two listening screens is destroyed before the fire. The fire still answers
        // ok(null), and the remaining listener gets the event, with the missing data passed as the
        // quoted string "null".
        closed.destroy();
        assertEquals(ok("null"), exec(host(), "CMPWebviewListenerFirePlugin", "fire", "[{\"type\":\"com.x.saved\"}]"));
        assertEquals("javascript:cmp.event.trigger(\"com.x.saved\",document,\"null\")", page(listener.web()));
    }

    @Test
    public void privilegeWrittenThenReadByManager() {
        Host host = host();
        // The values object is written through to CMPPrivilegeManager and read back at once; a
        // call without an argument answers an object with code 200.
        assertEquals(ok("null"), exec(host, "CMPPrivilegePlugin", "writePrivilege", "[{\"values\":{\"hasColNew\":true}}]"));
        assertTrue(CMPPrivilegeManager.getPrivilege().isHasColNew());
        assertTrue(exec(host, "CMPPrivilegePlugin", "writePrivilege", "[]").contains("[{\"code\":200,"));
    }

    @Test
    public void scheduleConfigSyncsServerEventsIntoCalendar() throws Exception {
        server = Harness.server();
        Harness.logIn(server);
        long now = System.currentTimeMillis();
        String eventId = server.addEvent("alice", "Review", now, now + 3600000, "meeting", "open", 15, "bob");
        Host host = host();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

        String data = "{\"autoSync\":true,\"interval\":60000,\"immediateSync\":true,\"apps\":[]}";
        exec(host, "CMPSchedulePlugin", "writeConfig", "[{\"data\":" + data + "}]");
        CalenderEventInfo event = null;
        // This is a bounded poll of up to 500 rounds of 20 ms, about 10 seconds. The main looper
        // is idled each round until the event with the server's id is stored in Realm. Only then
        // are the page's answer and the first calendar insert, which carries the title "Review",
        // checked.
        for (int i = 0; i < 500 && event == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            event = Realm.getDefaultInstance().where(CalenderEventInfo.class).equalTo("timeCalEventID", eventId).findFirst();
        }
        assertNotNull(event);
        assertEquals(ok("null"), page(host.web()));
        assertEquals("Review", shadowOf(host.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(CalendarContract.Events.TITLE));
        // readConfig answers the stored config as a single JSON string, so the expected argument
        // is the written text quoted by JSONObject.quote.
        assertEquals(ok(org.json.JSONObject.quote(data)), exec(host, "CMPSchedulePlugin", "readConfig", "[]"));
    }

    @Test
    public void scheduleAnswersWhenCalendarPermissionIsRefusedOnce() {
        Host host = host();
        // With both calendar permissions flagged as needing a rationale, readConfig shows a
        // dialog; tapping its negative button answers an error object with code 58002.
        for (String permission : new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}) {
            shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        exec(host, "CMPSchedulePlugin", "readConfig", "[]");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(host.web()), page(host.web()).contains("[{\"code\":58002,"));
    }
}
