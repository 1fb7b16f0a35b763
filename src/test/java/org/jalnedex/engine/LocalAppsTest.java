/*
 * Tests under Robolectric how preset local web apps are unpacked and registered, and how their
 * virtual http URLs on .cmp hosts are rewritten and served. Before each test, Harness installs the
 * apps and returns the login page's file URL, which later checks compare against. The tests cover
 * the rewrite rules of UrlInterceptParserUtil.ReplaceLoadUrl, a MyWebviewCordovaResourceClient set
 * on the system engine, and the client of a Cordova fragment whose engine must turn out to be
 * MyXWalkWebViewEngine. In both clients a missing page answers a fixed error text in place of
 * content.
 */
package org.jalnedex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rentedex.cmp.Harness;
import com.rentedex.cmp.plugins.apps.PluginJobsTest;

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

/**
 * The preset web apps unpacked and registered, and their URLs served by the web view clients.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAppsTest {

    /** A web tab as FragmentWeb hosts one: its engine comes from config.xml. */
    public static class Tab extends BaseFragment {
        /**
         * Only an empty FrameLayout is returned; the test reaches the web view through web(), not
         * through this layout.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }

        /**
         * Exposes BaseFragment's appView to the test; it is read only after loadUrl, when the
         * engine is expected to exist.
         */
        CordovaWebView web() {
            return appView;
        }
    }

    private String loginUrl;

    @Before
    public void installPresetApps() throws Exception {
        loginUrl = Harness.installPresetApps();
    }

    /**
     * Reads the whole body as UTF-8: the \A delimiter matches only at the start of the input, so
     * next() returns everything as one token. An empty body makes next() throw
     * NoSuchElementException.
     */
    private static String read(WebResourceResponse response) {
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void loginAppInitUnpacksAndRegistersPresetApps() throws Exception {
        assertTrue(loginUrl, loginUrl.startsWith("file://") && loginUrl.endsWith("_m3_login/layout/login.html"));
        assertTrue(new File(Uri.parse(loginUrl).getPath()).isFile());
        assertTrue(MAppManager.getAppUrl("55").endsWith("_m3_message/layout/message-detail.html"));
        // An unregistered app id gives an empty string, not null.
        assertEquals("", MAppManager.getAppUrl("999"));
        // already unpacked: the next start answers the same page without unpacking again
        assertEquals(loginUrl, Harness.installPresetApps());
    }

    @Test
    public void replaceLoadUrlRules() throws Exception {
        // The host and version of a virtual URL are replaced by the installed app's folder, so the
        // result equals the login file URL.
        String login = UrlInterceptParserUtil.ReplaceLoadUrl("http://login.m3.cmp/v1.0.0/layout/login.html");
        assertEquals(loginUrl, login);
        // "v" and an unknown version take the latest one
        assertEquals(loginUrl, UrlInterceptParserUtil.ReplaceLoadUrl("http://login.m3.cmp/v/layout/login.html"));
        assertEquals(loginUrl, UrlInterceptParserUtil.ReplaceLoadUrl("http://login.m3.cmp/v9.9.9/layout/login.html"));
        // The __CMPSHELL_PLATFORM__ placeholder in the query is replaced by android.
        assertTrue(UrlInterceptParserUtil.ReplaceLoadUrl("http://cmp/v/page/x.html?p=__CMPSHELL_PLATFORM__")
                .endsWith("_cmp_cmp/page/x.html?p=android"));
        // A URL on a host that is not an app host passes through unchanged.
        assertEquals("http://example.org/a", UrlInterceptParserUtil.ReplaceLoadUrl("http://example.org/a"));
        try {
            // A .cmp host whose app is not installed must make ReplaceLoadUrl throw; any exception
            // is accepted.
            UrlInterceptParserUtil.ReplaceLoadUrl("http://show.v5.cmp/v1.0.0/html/a.html");
            fail("not installed");
        } catch (Exception expected) {
        }
    }

    /**
     * A main-frame GET with no headers for the WebResourceRequest overload of
     * shouldInterceptRequest; only getUrl carries test data.
     */
    public static WebResourceRequest request(final String url) {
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
    public void systemClientServesLocalFilesAndErrorText() throws Exception {
        // PluginJobsTest.Host supplies a set-up CordovaWebView; the cast below needs its engine to
        // be a SystemWebViewEngine.
        CordovaWebView web = Robolectric.buildActivity(PluginJobsTest.Host.class).setup().get().web();
        WebView view = (WebView) web.getView();
        // as LoadActivity.init installs it on the system engine
        MyWebviewCordovaResourceClient client = new MyWebviewCordovaResourceClient((SystemWebViewEngine) web.getEngine());
        view.setWebViewClient(client);
        // Uses the String overload: an existing page is served from the unpacked files, and a
        // missing one answers the fixed error text rather than null, so read can parse both.
        assertTrue(read(client.shouldInterceptRequest(view, "http://login.m3.cmp/v1.0.0/layout/login.html")).contains("<title>Login</title>"));
        assertEquals("引用路径加载出错,请坚检查页面加载引用url是否合法",
                read(client.shouldInterceptRequest(view, "http://login.m3.cmp/v1.0.0/layout/missing.html")));
    }

    @Test
    public void crosswalkEngineOfWebTabsServesLocalApps() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Tab tab = new Tab();
        // commitNow adds the fragment at once, so its views exist before loadUrl is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.loadUrl("http://login.m3.cmp/v1.0.0/layout/login.html");
        assertTrue(tab.web().getEngine() instanceof MyXWalkWebViewEngine);

        WebView view = (WebView) tab.web().getView();
        // The client the fragment's engine installed on the view is taken from the Robolectric
        // shadow and called with a WebResourceRequest.
        WebResourceResponse page = shadowOf(view).getWebViewClient()
                .shouldInterceptRequest(view, request("http://login.m3.cmp/v1.0.0/layout/login.html"));
        assertTrue(read(page).contains("<title>Login</title>"));
        // A missing page on another app host answers the same error text as in the system client.
        assertEquals("引用路径加载出错,请坚检查页面加载引用url是否合法", read(shadowOf(view).getWebViewClient()
                .shouldInterceptRequest(view, request("http://my.m3.cmp/v1.0.0/layout/missing.html"))));
    }
}
