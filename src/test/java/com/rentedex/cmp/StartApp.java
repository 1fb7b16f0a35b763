package com.rentedex.cmp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): the back-end stand-in on 127.0.0.1 with a user, the server setting pointed
 * at it, the Application, each tree's LoadActivity (the signature check closes it), then behind
 * the check each tree's LoadActivity with the login page, whose calls log the user in and lead on
 * to MainActivity with the user's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = Harness.server();
        try {
            System.out.println("Back-end stand-in: " + server.url() + " (user alice)");
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            for (Class<? extends Activity> load : java.util.Arrays.asList(com.ralvevik.cmp.ui.LoadActivity.class, com.rentedex.cmp.ui.LoadActivity.class)) {
                Activity activity = Robolectric.buildActivity(load).setup().get();
                System.out.println(load.getName() + ": toast \"" + ShadowToast.getTextOfLatestToast() + "\""
                        + (activity.isFinishing() ? ", closes" : ""));
            }
            System.out.println("Behind the signature check, the login page's calls:");
            for (Class<? extends Activity> load : java.util.Arrays.asList(com.ralvevik.cmp.ui.LoadActivity.class, com.rentedex.cmp.ui.LoadActivity.class)) {
                Activity page = Harness.loadActivity(load);
                System.out.println(load.getName() + ": login alice, wrong password: " + answer(Harness.logIn(page, server, "alice", "wrong")));
                System.out.println(load.getName() + ": login alice: " + answer(Harness.logIn(page, server, "alice", "secret")) + ", tab-bar show");
                Intent started = shadowOf(page).getNextStartedActivity();
                Class<? extends Activity> main = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println(main.getName() + ": tabs " + Harness.tabs(Robolectric.buildActivity(main, started).setup().get()));
            }
        } finally {
            server.stop();
        }
    }

    /** The page's callback as success or error with its argument. */
    private static String answer(String callback) {
        String argument = callback.substring(callback.indexOf('[') + 1, callback.lastIndexOf(']'));
        return callback.contains("\",true,") ? "success" : "error " + argument;
    }
}
