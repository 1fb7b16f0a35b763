/*
 * Calls handlerHttpRequestError with three response codes and checks both its return value and the
 * dialog broadcasts it sends. Code 1001 yields a session-invalid dialog using the app's built-in
 * message and back-to-login button text. Code -1009 yields a plain alert with the server's message
 * and an OK button. Code 500 sends nothing and returns false. The broadcasts are read in send
 * order, so index 0 belongs to 1001 and index 1 to -1009.
 */
package com.ralvevik.cmp.utiles.http.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvevik.cmp.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandlerCommonErrorUtileTest {

    @Test
    public void errorCodesGoToSessionExpiredOrAlertBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // a session code without server text: session-invalid alert with the built-in text
        assertTrue(HandlerCommonErrorUtile.handlerHttpRequestError(new JSONObject("{\"code\":1001}"), app));
        // -1009: plain alert with the server's text and an OK button
        assertTrue(HandlerCommonErrorUtile.handlerHttpRequestError(new JSONObject("{\"code\":-1009,\"message\":\"网络不可用\"}"), app));
        // other codes: nothing sent
        assertFalse(HandlerCommonErrorUtile.handlerHttpRequestError(new JSONObject("{\"code\":500,\"message\":\"x\"}"), app));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Exactly two broadcasts, which confirms that code 500 sent none.
        assertEquals(2, sent.size());
        Intent session = sent.get(0);
        assertEquals("CMP.ShowDialogBroadReciver", session.getAction());
        assertEquals("showSessionInvalidAlert", session.getStringExtra("type"));
        // The data extra is a JSON string with message and buttonTitles, the same shape
        // BaseActivityTest broadcasts to show an alert.
        JSONObject dialog = new JSONObject(session.getStringExtra("data"));
        assertEquals(app.getString(R.string.common_auth_error_1001), dialog.getString("message"));
        assertEquals(app.getString(R.string.common_auth_error_backlogin), dialog.getJSONArray("buttonTitles").getString(0));

        Intent alert = sent.get(1);
        assertEquals("showAlertView", alert.getStringExtra("type"));
        dialog = new JSONObject(alert.getStringExtra("data"));
        assertEquals("网络不可用", dialog.getString("message"));
        assertEquals(app.getString(R.string.common_ok), dialog.getJSONArray("buttonTitles").getString(0));
    }
}
