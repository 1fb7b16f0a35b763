package com.rentedex.cmp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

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
 * the check each tree's MainActivity with its tabs.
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
            System.out.println("Behind the signature check, alice logged in:");
            Harness.logIn(server);
            for (Class<? extends Activity> main : java.util.Arrays.asList(com.ralvevik.cmp.ui.MainActivity.class, com.rentedex.cmp.ui.MainActivity.class)) {
                Activity activity = Robolectric.buildActivity(main).setup().get();
                shadowOf(activity.getMainLooper()).idle();
                TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
                StringBuilder line = new StringBuilder(main.getName() + ": tabs");
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    String title = ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_tv_title)).getText().toString();
                    line.append(i == tabs.getSelectedTabPosition() ? " [" + title + "]" : " " + title);
                }
                System.out.println(line);
            }
        } finally {
            server.stop();
        }
    }
}
