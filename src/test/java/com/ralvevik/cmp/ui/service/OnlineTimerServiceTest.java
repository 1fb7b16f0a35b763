/*
 * Starts OnlineTimerService from the intent OnlineTimerUtile sends, with no delay between polls,
 * and waits for three keep-online calls. It then swaps in an expired session so every poll fails.
 * Once the service logs that polling stops, the real session is put back, and the poll count has
 * to stay the same from then on.
 */
package com.ralvevik.cmp.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.ui.service.utiles.OnlineTimerUtile;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** OnlineTimerService as OnlineTimerUtile starts it: polls the keep-online endpoint, stops after four errors in a row. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimerServiceTest {

    @Test
    public void pollsKeepOnlineAndStopsAfterFourErrorsInARow() throws Exception {
        final BackendServer server = Harness.server();
        Harness.logIn(server);
        Application app = RuntimeEnvironment.getApplication();
        OnlineTimerUtile.startOnLineTimerService(app);
        // no wait between polls
        Intent start = shadowOf(app).getNextStartedService().putExtra(OnlineTimerService.TIMEOUT_KEY, 0L);
        Robolectric.buildService(OnlineTimerService.class, start).create().startCommand(0, 1);
        Harness.waitFor(() -> server.keepOnlineCount("alice") >= 3);

        // the session runs out: every poll fails, the fourth in a row ends the polling
        SessionInfo session = CookieManager.getSession();
        SessionInfo expired = new SessionInfo();
        expired.setJsessionId("EXPIRED");
        CookieManager.setSession(expired);
        // The test knows the stopping point was reached from this log message under the service's
        // tag, not by counting failures itself.
        Harness.waitFor(() -> ShadowLog.getLogsForTag("OnlineTimerService").stream().anyMatch(l -> l.msg.contains("停止轮询")));
        CookieManager.setSession(session);
        // Polls are counted after the real session is back, so any further poll would now succeed
        // and raise the count. Twenty idles with 20 ms pauses give it about 400 ms to show up.
        int polls = server.keepOnlineCount("alice");
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(polls, server.keepOnlineCount("alice"));
        server.stop();
    }
}
