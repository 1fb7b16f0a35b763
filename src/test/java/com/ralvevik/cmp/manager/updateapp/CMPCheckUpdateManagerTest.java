/*
 * Runs CMPCheckUpdateManager's asynchronous update check against the backend server, which is
 * started fresh before each test and stopped after it. check records the listener's calls as text,
 * such as "start, finish true", and waits for a finish or an error. zip builds in-memory archives
 * for the update package. The tests cover three cases: a newer package installed and served to a
 * web tab, no newer package, and an unreachable server.
 */
package com.ralvevik.cmp.manager.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentedex.cmp.Harness;
import com.rentedex.cmp.R;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jalnedex.engine.LocalAppsTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update check LoadActivity runs before the login page, against the stand-in as update server, after the preset apps are installed. */
@RunWith(RobolectricTestRunner.class)
public class CMPCheckUpdateManagerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the check; answers the listener's calls in order. */
    private static String check() throws Exception {
        // The listener appends in call order, so the returned text shows both which calls happened
        // and their sequence.
        final StringBuilder calls = new StringBuilder();
        new CMPCheckUpdateManager(Robolectric.buildActivity(Activity.class).get(), new CMPCheckUpdateManager.DownloadListener() {
            public void isDownloadFinish(boolean isDownloaded) {
                calls.append("finish ").append(isDownloaded);
            }

            public void isDownloadStart() {
                calls.append("start, ");
            }

            public void isDownloadError(int code) {
                calls.append("error ").append(code);
            }
        }).checkUpdateForAsy();
        // Any finish or error ends the wait, so a check that calls only start is never treated as
        // done.
        Harness.waitFor(() -> calls.indexOf("finish") >= 0 || calls.indexOf("error") >= 0);
        return calls.toString();
    }

    /** A zip of name, content pairs (content: text or bytes). */
    private static byte[] zip(Object... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        // Arguments alternate name and content; text is written as UTF-8 and byte arrays are
        // written unchanged.
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry((String) entries[i]));
            out.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : ((String) entries[i + 1]).getBytes("UTF-8"));
        }
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void newerPackageIsDownloadedInstalledAndATabLoadsIt() throws Exception {
        byte[] todo = zip("layout/todo.html", "<h3>todo 1.0.1</h3>", "manifest.json",
                "{\"team\":\"m3\",\"version\":\"1.0.1\",\"appId\":\"52\",\"bundleName\":\"todo\",\"entry\":{\"phone\":\"layout/todo.html\"}}");
        server.setUpdatePackage("1.0.1", zip("todo.zip", todo));
        // LoadActivity's check, on the way to the login page, downloads and installs it
        Harness.logIn(server);
        // logIn has already run the check that installed 1.0.1, so this second check finds nothing
        // to download and reports finish false with no start.
        assertEquals("finish false", check());
        Activity main = Robolectric.buildActivity(com.ralvevik.cmp.ui.MainActivity.class).setup().get();
        shadowOf(main.getMainLooper()).idle();
        WebView tab = (WebView) ((ViewGroup) main.findViewById(R.id.fragmentWebview)).getChildAt(0);
        String url = shadowOf(tab).getLastLoadedUrl();
        assertEquals("http://todo.m3.cmp/v/layout/todo.html", url);
        // The page is fetched through the tab's WebViewClient, and Scanner with the "\\A"
        // delimiter reads the whole stream as one token.
        String page = new Scanner(shadowOf(tab).getWebViewClient().shouldInterceptRequest(tab, LocalAppsTest.request(url)).getData(), "UTF-8").useDelimiter("\\A").next();
        // The page must contain the 1.0.1 text from the downloaded package, not text from an older
        // copy.
        assertTrue(page, page.contains("todo 1.0.1"));
    }

    @Test
    public void noNewerPackageKeepsTheInstalledApps() throws Exception {
        assertEquals("finish false", check());
    }

    @Test
    public void unreachableUpdateServerGoesOnWithTheInstalledApps() throws Exception {
        server.stop();
        // With the server stopped, the check reports error code 1 and calls neither start nor
        // finish.
        assertEquals("error 1", check());
    }
}
