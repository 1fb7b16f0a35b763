/*
 * Checks both activity-manager trees end to end against the backend server. First it stores a
 * StateInfo with wake-up and hide URLs and finds the lifecycle tracker the application registered.
 * For each tree it checks three things in turn: starting an activity sends the wake-up, stopping
 * it sends the hide, and restarting after more than ten minutes starts the login screen. A second
 * test checks that handling a wake-up answer without data leaves Realm open for a new write on the
 * same thread.
 */
package com.ralvevik.cmp.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralvevik.cmp.database.StateInfo;
import com.ralvevik.cmp.utiles.http.utile.OkHttpUtil;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** CMPActivityManager of both trees with SendAppStateUtile: wake-up and hide from the stored StateInfo, login after ten minutes away. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void foregroundWakesUpBackgroundHidesLongAbsenceGoesToLogin() throws Exception {
        final BackendServer server = Harness.server();
        Harness.logIn(server);
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        StateInfo state = new StateInfo();
        state.setWakeupUrl(server.url() + "/rentedex/rest/m3/appState/wakeup");
        state.setHideUrl(server.url() + "/rentedex/rest/m3/appState/hide");
        realm.copyToRealm(state);
        realm.commitTransaction();

        Application app = RuntimeEnvironment.getApplication();
        List<Application.ActivityLifecycleCallbacks> registered = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        Application.ActivityLifecycleCallbacks bySpeechApp = null;
        // Picks the callbacks object whose enclosing class is this package's CMPActivityManager,
        // which identifies the tracker registered at startup.
        for (Application.ActivityLifecycleCallbacks callbacks : registered) {
            if (callbacks.getClass().getEnclosingClass() == CMPActivityManager.class) bySpeechApp = callbacks;
        }
        assertNotNull("SpeechApp registers the tracker", bySpeechApp);

        Class<?>[] trees = {CMPActivityManager.class, com.rentedex.cmp.manager.activity.CMPActivityManager.class};
        for (int t = 0; t < trees.length; t++) {
            if (t == 1) {
                // For the second tree the first tracker is removed so that only one tracker reacts
                // to the lifecycle events.
                app.unregisterActivityLifecycleCallbacks(bySpeechApp);
                com.rentedex.cmp.manager.activity.CMPActivityManager.registerActivityLifecycleCallbacks(app);
            }
            // started activities of earlier tests are still counted in this process
            ReflectionHelpers.setStaticField(trees[t], "count", new AtomicInteger());
            // Setting the last request time to now keeps the first start from counting as a long
            // absence.
            ReflectionHelpers.callStaticMethod(trees[t], "setLastRequestTime", ClassParameter.from(long.class, System.currentTimeMillis()));

            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            // The expected value depends on t, so the second round cannot pass on the value stored
            // in the first round.
            final String statistic = "{\"statistic\":" + (t + 1) + "}";
            // the wake-up's answer is kept as the next hide's body
            Harness.waitFor(() -> statistic.equals(realm.where(StateInfo.class).findAll().last().getHideParams()));
            assertEquals("awake", server.appState("alice"));
            screen.pause().stop();
            Harness.waitFor(() -> "hidden".equals(server.appState("alice")));

            // Going back 601000 ms puts the last request one second past ten minutes (600000 ms),
            // so the next start must lead to login.
            ReflectionHelpers.callStaticMethod(trees[t], "setLastRequestTime", ClassParameter.from(long.class, System.currentTimeMillis() - 601000));
            screen.start();
            Intent login = shadowOf(screen.get()).getNextStartedActivity();
            // The started intent must carry both showLogin and autoLogin as true; a missing extra
            // reads as false.
            assertTrue(login.getBooleanExtra("showLogin", false) && login.getBooleanExtra("autoLogin", false));
        }
        server.stop();
    }

    @Test
    public void wakeUpAnswerWithoutDataLeavesLaterWritesOpen() throws Exception {
        BackendServer server = Harness.server();
        Harness.logIn(server);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        StateInfo state = new StateInfo();
        // keepOnline answers {"code":200} with no data object
        state.setWakeupUrl(server.url() + "/rentedex/rest/m3/appState/keepOnline");
        realm.copyToRealm(state);
        realm.commitTransaction();

        // Sent on the second tree's SendAppStateUtile with a null argument, which is the only call
        // this test makes.
        com.rentedex.cmp.manager.activity.SendAppStateUtile.sendWekeUpRequest(null);
        final Dispatcher calls = OkHttpUtil.getClient(null).dispatcher();
        // Waits until OkHttp has no running or queued calls, and then runs the main looper so any
        // callback posted there has finished.
        Harness.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.keepOnlineCount("alice"));
        // the answer was handled on this thread; a write here still begins
        realm.beginTransaction();
        realm.where(StateInfo.class).findFirst().setWakeupUrl(server.url() + "/rentedex/rest/m3/appState/wakeup");
        realm.commitTransaction();
        server.stop();
    }
}
