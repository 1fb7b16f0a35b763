package org.jalnedex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import backend.BackendServer;

import com.ralvevik.cmp.database.ServerInfoRealmObject;
import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.plugins.apps.utiles.CMPTaskListener;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.rentedex.cmp.plugins.apps.PluginJobsTest;
import com.rentedex.cmp.plugins.apps.utiles.ManagerAppUtile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.cordova.BaseFragment;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The preset web apps unpacked and registered, and their URLs served by the web view clients.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAppsTest {

    /** A web tab as FragmentWeb hosts one: its engine comes from config.xml. */
    public static class Tab extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }

        CordovaWebView web() {
            return appView;
        }
    }

    private String loginUrl;

    @Before
    public void installPresetApps() throws Exception {
        final String[] result = new String[1];
        ManagerAppUtile.loginAppInit(RuntimeEnvironment.getApplication(), new CMPTaskListener<String>() {
            public void onStart(String s) {
            }

            public void onSucess(String url) {
                result[0] = url;
            }

            public void onError(String msg) {
                result[0] = "error " + msg;
            }

            public void onProgrss(String s) {
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        loginUrl = result[0];
        MAppManager.resetStaticApps();
    }

    private static String read(WebResourceResponse response) {
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    private static void pointServerAt(String url) {
        ServerInfoRealmObject info = new ServerInfoRealmObject();
        info.setServerID("s1");
        info.setJsonString("{\"serverurl\":\"" + url + "\",\"serverID\":\"s1\"}");
        info.setCurrUse(true);
        ServerInfoManager.setServerInfo(info);
    }

    @Test
    public void loginAppInitUnpacksAndRegistersPresetApps() throws Exception {
        assertTrue(loginUrl, loginUrl.startsWith("file://") && loginUrl.endsWith("_m3_login/layout/login.html"));
        assertTrue(new File(Uri.parse(loginUrl).getPath()).isFile());
        assertTrue(MAppManager.getAppUrl("55").endsWith("_m3_message/layout/message-detail.html"));
        assertEquals("", MAppManager.getAppUrl("999"));
        // already unpacked: the next start answers the same page without unpacking again
        String first = loginUrl;
        installPresetApps();
        assertEquals(first, loginUrl);
    }

    @Test
    public void replaceLoadUrlRules() throws Exception {
        String login = UrlInterceptParserUtil.ReplaceLoadUrl("http://login.m3.cmp/v1.0.0/layout/login.html");
        assertEquals(loginUrl, login);
        // "v" and an unknown version take the latest one
        assertEquals(loginUrl, UrlInterceptParserUtil.ReplaceLoadUrl("http://login.m3.cmp/v/layout/login.html"));
        assertEquals(loginUrl, UrlInterceptParserUtil.ReplaceLoadUrl("http://login.m3.cmp/v9.9.9/layout/login.html"));
        assertTrue(UrlInterceptParserUtil.ReplaceLoadUrl("http://cmp/v/page/x.html?p=__CMPSHELL_PLATFORM__")
                .endsWith("_cmp_cmp/page/x.html?p=android"));
        assertEquals("http://example.org/a", UrlInterceptParserUtil.ReplaceLoadUrl("http://example.org/a"));
        try {
            UrlInterceptParserUtil.ReplaceLoadUrl("http://show.v5.cmp/v1.0.0/html/a.html");
            fail("not installed");
        } catch (Exception expected) {
        }
        try {
            UrlInterceptParserUtil.ReplaceLoadUrl("http://seeyonbase.v5.cmp/rest/x");
            fail("no server");
        } catch (Exception expected) {
        }
        pointServerAt("http://127.0.0.1:1/mobile_portal");
        assertEquals("http://127.0.0.1:1/mobile_portal/rentedex/rest/x", UrlInterceptParserUtil.ReplaceLoadUrl("http://seeyonbase.v5.cmp/rest/x"));
    }

    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<String, String>();
            }
        };
    }

    @Test
    public void systemClientServesLocalFilesErrorTextAndServerWithSession() throws Exception {
        CordovaWebView web = Robolectric.buildActivity(PluginJobsTest.Host.class).setup().get().web();
        WebView view = (WebView) web.getView();
        // as LoadActivity.init installs it on the system engine
        MyWebviewCordovaResourceClient client = new MyWebviewCordovaResourceClient((SystemWebViewEngine) web.getEngine());
        view.setWebViewClient(client);
        assertTrue(read(client.shouldInterceptRequest(view, "http://login.m3.cmp/v1.0.0/layout/login.html")).contains("<title>Login</title>"));
        assertEquals("引用路径加载出错,请坚检查页面加载引用url是否合法",
                read(client.shouldInterceptRequest(view, "http://login.m3.cmp/v1.0.0/layout/missing.html")));

        BackendServer server = BackendServer.start();
        try {
            server.addUser("alice", "secret");
            pointServerAt(server.url());
            String api = "http://seeyonbase.v5.cmp/rest/m3/config/uc";
            assertNull(client.shouldInterceptRequest(view, api));  // refused without a session
            SessionInfo session = new SessionInfo();
            session.setJsessionId(server.login("alice", "secret"));
            CookieManager.setSession(session);
            assertTrue(read(client.shouldInterceptRequest(view, api)).contains("\"userName\":\"alice\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void crosswalkEngineOfWebTabsServesLocalAppsAndRunsPlugins() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Tab tab = new Tab();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.loadUrl("http://login.m3.cmp/v1.0.0/layout/login.html");
        assertTrue(tab.web().getEngine() instanceof MyXWalkWebViewEngine);

        WebView view = (WebView) tab.web().getView();
        WebResourceResponse page = shadowOf(view).getWebViewClient()
                .shouldInterceptRequest(view, request("http://login.m3.cmp/v1.0.0/layout/login.html"));
        assertTrue(read(page).contains("<title>Login</title>"));
        assertEquals("引用路径加载出错,请坚检查页面加载引用url是否合法", read(shadowOf(view).getWebViewClient()
                .shouldInterceptRequest(view, request("http://my.m3.cmp/v1.0.0/layout/missing.html"))));

        tab.web().getPluginManager().exec("CMPPrivilegePlugin", "writePrivilege", "cb", "[{\"values\":{}}]");
        assertEquals("javascript:cordova.callbackFromNative(\"cb\",true,0,[null],false)", shadowOf(view).getLastLoadedUrl());
    }
}
