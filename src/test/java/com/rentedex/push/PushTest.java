/*
 * Covers the Huawei and Xiaomi push receivers and the notifier intent builders of both packages,
 * all against the Robolectric application. The receivers store push tokens in PushUtile. Whether a
 * payload becomes a local notification opening LoadActivity depends on the ucChannel set in
 * CMPUserInfoManager beforehand: "local" shows it, "rong" leaves it to the chat SDK. That static
 * state is shared, so each test sets the channel before delivering a push. The Huawei connect test
 * only checks that a failed connection ends disconnected, with nothing thrown.
 */
package com.rentedex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.push.utiles.PushUtile;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.push.manager.CMPHuaweiConnectManager;
import com.rentedex.push.manager.CmpPushConnectivityManager;
import com.rentedex.push.utile.NotifierIntentUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Every notification posted so far, as recorded by the shadow NotificationManager.
     */
    private static List<Notification> notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void huaweiReceiverKeepsTokenAndShowsOwnPushes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CMPRongHMSReceiver receiver = new CMPRongHMSReceiver();
        // The stored Huawei token must be the one passed here.
        receiver.onToken(app, "hw-token", null);
        assertEquals("hw-token", PushUtile.getPushToken().getHuawei());

        // the chat is not the push owner: the payload becomes a notification that opens LoadActivity
        CMPUserInfoManager.setUcInfoJsonObj(new JSONObject("{\"ucChannel\":\"local\"}"));
        // The payload is UTF-8 JSON: title and description become the notification's title and
        // text, and options travel into the open intent as a JSON string.
        receiver.onPushMsg(app, "{\"title\":\"审批\",\"description\":\"新的待办\",\"options\":{\"appId\":\"1\"}}".getBytes("UTF-8"), null);
        Notification shown = notifications(app).get(0);
        assertEquals("审批", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新的待办", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the Intent held inside the notification's PendingIntent.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LoadActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isPush", false));
        assertEquals("1", new JSONObject(open.getStringExtra("options")).getString("appId"));

        // the chat owns push: left to the chat SDK
        CMPUserInfoManager.setUcInfoJsonObj(new JSONObject("{\"ucChannel\":\"rong\"}"));
        receiver.onPushMsg(app, "{\"title\":\"x\"}".getBytes("UTF-8"), null);
        // Still one notification: the "rong" payload added none.
        assertEquals(1, notifications(app).size());
    }

    @Test
    public void huaweiConnectFailingWithTheApplicationContextIsOnlyLogged() {
        // no Huawei services here: the connection fails and its resolution is posted to the main thread
        CmpPushConnectivityManager.initHuaWei(RuntimeEnvironment.getApplication());
        // Idling runs the resolution posted to the main thread; getting here without an exception
        // is part of the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CMPHuaweiConnectManager.huaweiApiClient.isConnected());
    }

    @Test
    public void xiaomiReceiverKeepsRegisteredTokenShowsAndOpensPushes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CMPRongXiaomiReceiver receiver = new CMPRongXiaomiReceiver();
        // Result code 0 is a successful register, so xm-token is kept.
        receiver.onCommandResult(app, new MiPushCommandMessage("register", Arrays.asList("xm-token"), 0));
        // A non-zero result code; its token "bad" must not replace the stored one.
        receiver.onCommandResult(app, new MiPushCommandMessage("register", Arrays.asList("bad"), 70000001));
        assertEquals("xm-token", PushUtile.getPushToken().getXiaomi());

        CMPUserInfoManager.setUcInfoJsonObj(new JSONObject("{\"ucChannel\":\"local\"}"));
        receiver.onReceivePassThroughMessage(app, new MiPushMessage("会议", "10点开会", "{\"appId\":\"6\"}"));
        // The first string given to MiPushMessage ends up as the notification title.
        assertEquals("会议", notifications(app).get(0).extras.getString(Notification.EXTRA_TITLE));

        // a tapped notice of the app's own opens LoadActivity with its options; a chat one is the SDK's
        receiver.onNotificationMessageClicked(app, new MiPushMessage("会议", "10点开会", "{\"appId\":\"6\"}"));
        // The receiver starts the activity through the application context, so the shadow of app
        // records it.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("6", new JSONObject(open.getStringExtra("options")).getString("appId"));
        receiver.onNotificationMessageClicked(app, new MiPushMessage("chat", "hi", "{\"rc\":{}}"));
        // A message whose content has an "rc" key starts nothing here.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notifierIntentOpensLoadActivityOfEachTree() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> options = Collections.<String, Object>singletonMap("appId", "55");
        Intent rentedex = NotifierIntentUtils.createNotifierIntent(options, app);
        // The ralvevik builder is given null options.
        Intent ralvevik = com.ralvevik.push.utile.NotifierIntentUtils.createNotifierIntent(null, app);
        assertEquals(LoadActivity.class.getName(), rentedex.getComponent().getClassName());
        assertEquals(com.ralvevik.cmp.ui.LoadActivity.class.getName(), ralvevik.getComponent().getClassName());
        assertEquals("{\"appId\":\"55\"}", rentedex.getStringExtra("options"));
        // Null options come out as the literal string "null".
        assertEquals("null", ralvevik.getStringExtra("options"));
        assertTrue(rentedex.getBooleanExtra("isPush", false) && ralvevik.getBooleanExtra("isPush", false));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; only the
        // rentedex intent is checked for it.
        assertTrue((rentedex.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
