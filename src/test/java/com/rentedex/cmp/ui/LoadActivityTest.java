package com.rentedex.cmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.rentedex.cmp.R;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoadActivity of both trees: the signature check closes it; behind it, its own later steps. */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
    private static final Class<?>[] TREES = {com.ralvevik.cmp.ui.LoadActivity.class, com.rentedex.cmp.ui.LoadActivity.class};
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
        String setting = server.url().replace("/mobile_portal", "/other_portal");
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("server_url", setting).commit();
        for (Class<?> tree : TREES) {
            Activity activity = Robolectric.buildActivity(tree.asSubclass(Activity.class)).setup().get();
            assertEquals("签名校验失败", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
        // [R] sets the preset server from the server setting first in onCreate
        assertEquals(setting, ServerInfoManager.getServerInfo().getServerurl());
    }

    @Test
    public void behindTheCheckStartPagePresetAppsLoginPageThenMain() throws Exception {
        Harness.logIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (Class<?> tree : TREES) {
            final Activity activity = Robolectric.buildActivity(tree.asSubclass(Activity.class)).create().get();
            // the steps onCreate takes after the check
            activity.setContentView(R.layout.activity_login_webview);
            set(tree, "llMainWebview", activity.findViewById(R.id.ll_login_webview));
            call(tree, activity, "init");
            call(tree, activity, "requestPermission");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_main_bg).getVisibility());
            assertEquals(R.drawable.ic_start_page, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.img_main_bg)).getDrawable()).getCreatedFromResId());
            final WebView webView = (WebView) appView(activity).getView();
            Harness.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(webView).getLastLoadedUrl() != null;
                }
            });
            assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith("file://"));

            // the login page's tab-bar show call: session into cookies, then the main screen
            ((com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever.NavBarLinserer) activity).showButtonNavBar("62");
            String base = CookieManager.getSession().getBaseUrl();
            assertTrue(android.webkit.CookieManager.getInstance().getCookie(base).contains("JSESSIONID=" + CookieManager.getSession().getJsessionId()));
            Intent main = shadowOf(activity).getNextStartedActivity();
            assertEquals(tree.getPackage().getName() + ".MainActivity", main.getComponent().getClassName());
            assertEquals("62", main.getStringExtra("hideIds"));
            assertTrue(activity.isFinishing());
        }
    }

    private static CordovaWebView appView(Activity activity) throws Exception {
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        return (CordovaWebView) field.get(activity);
    }

    private static void set(Class<?> tree, String name, Object value) throws Exception {
        Field field = tree.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void call(Class<?> tree, Object target, String name) throws Exception {
        Method method = tree.getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(target);
    }
}
