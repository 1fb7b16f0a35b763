/*
 * Opens two screens, a group chat and a web view, and checks the same three behaviours on each.
 * Creating the screen starts OnlineTimerService with the server's keep-online URL. An alert
 * broadcast shows a MaterialDialog. A session error code shows a second dialog whose positive
 * button starts the login screen with showLogin set. Both screens share one logged-in server,
 * which is stopped after the loop.
 */
package com.ralvevik.cmp.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvevik.cmp.ui.GroupMessageActivity;
import com.ralvevik.cmp.ui.WebViewActivity;
import com.ralvevik.cmp.utiles.http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** CMPBaseActivity and CMPBaseActivity2: the keep-online timer, the alert and session-expired dialogs from the broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void keepOnlineTimerAlertAndSessionExpiredDialogs() throws Exception {
        BackendServer server = Harness.server();
        Harness.logIn(server);
        Intent[] screens = {new Intent(RuntimeEnvironment.getApplication(), GroupMessageActivity.class),
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.url())};
        for (Intent screen : screens) {
            // The class is looked up from the intent's component, so one loop body builds either
            // screen with its own intent; WebViewActivity gets the server url as its page.
            Activity activity = Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup().get();
            // Building the screen is what starts the timer service, so the next started service is
            // read straight after setup.
            Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(OnlineTimerService.class.getName(), timer.getComponent().getClassName());
            // The keep-online URL is the server base plus the fixed REST path, passed under
            // URL_KEY.
            assertEquals(server.url() + "/rentedex/rest/m3/appState/keepOnline", timer.getStringExtra(OnlineTimerService.URL_KEY));

            // The data JSON carries the title, message and button titles. Idling the main looper
            // delivers the broadcast before the latest dialog is read.
            activity.sendBroadcast(new Intent("CMP.ShowDialogBroadReciver").putExtra("type", "showAlertView")
                    .putExtra("data", "{\"title\":\"提示\",\"message\":\"hello\",\"buttonTitles\":[\"OK\"]}"));
            shadowOf(activity.getMainLooper()).idle();
            MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("hello", alert.getContentView().getText().toString());
            // Clicking OK closes the alert before the session error is raised.
            alert.getActionButton(DialogAction.POSITIVE).performClick();

            // Code 1001 makes the error utility broadcast a session-invalid dialog, the same
            // broadcast HandlerCommonErrorUtileTest inspects, and this screen's receiver shows it.
            HandlerCommonErrorUtile.handlerHttpRequestError(new JSONObject("{\"code\":1001}"), activity);
            shadowOf(activity.getMainLooper()).idle();
            MaterialDialog expired = (MaterialDialog) ShadowDialog.getLatestDialog();
            // A new, showing dialog proves the second broadcast did not just reuse the alert.
            assertTrue(expired != alert && expired.isShowing());
            expired.getActionButton(DialogAction.POSITIVE).performClick();
            // The expired dialog's positive button starts LoadActivity with showLogin true.
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(com.rentedex.cmp.ui.LoadActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(login.getBooleanExtra("showLogin", false));
        }
        server.stop();
    }
}
