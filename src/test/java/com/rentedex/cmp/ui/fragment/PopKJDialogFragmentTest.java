/*
 * Seeds the backend with a two-app list, logs in and starts the ralvevik MainActivity so that it
 * fetches the list and stores it under "applist_key". Each package's PopKJDialogFragment is then
 * shown in a fresh host, which is taken through a pause-to-resume cycle. Afterwards the dialog
 * must still be showing, with a grid of three named entries. Clicking the first entry must start
 * the task editor page and dismiss the dialog.
 */
package com.rentedex.cmp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.rentedex.cmp.R;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** PopKJDialogFragment of both trees: the shortcut grid from the app list the main screen fetched, shown again on return; an entry opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PopKJDialogFragmentTest {

    @Test
    public void shortcutsFromStoredAppListOpenTheirPages() throws Exception {
        BackendServer server = Harness.server();
        // Bundle names createTask and createMeeting; the grid below is expected to hold three
        // entries for these two apps.
        server.setAppList("[{\"appId\":\"30\",\"bundleName\":\"createTask\"},{\"appId\":\"6\",\"bundleName\":\"createMeeting\"}]");
        Harness.logIn(server);
        // the main screen the login leads on to fetches the app list
        Robolectric.buildActivity(com.ralvevik.cmp.ui.MainActivity.class).setup();
        // The fetch is asynchronous, so the test polls local storage until the list has been
        // stored.
        Harness.waitFor(() -> LocalDataUtile.getDataForKey("applist_key", true) != null);
        DialogFragment[] dialogs = {new com.ralvevik.cmp.ui.fragment.main.PopKJDialogFragment(),
                new com.rentedex.cmp.ui.fragment.main.PopKJDialogFragment()};
        for (DialogFragment dialog : dialogs) {
            // The controller is kept so the test can drive the host's lifecycle later.
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            FragmentActivity host = controller.get();
            dialog.show(host.getSupportFragmentManager(), "kj");
            host.getSupportFragmentManager().executePendingTransactions();
            // the user leaves the app and comes back: the dialog shows again
            controller.pause().stop().restart().start().resume();
            assertTrue(dialog.getDialog().isShowing());
            GridView grid = dialog.getDialog().findViewById(R.id.gv_kj_content);
            assertEquals(3, grid.getAdapter().getCount());
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                // getView with a null convertView builds each entry's view straight from the
                // adapter, without relying on the grid's laid-out children.
                names.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_kj_menu_wz)).getText()).append(' ');
            }
            assertEquals("新建任务 新建会议 会议室申请 ", names.toString());
            // A click on position 0 with no view and id 0.
            grid.performItemClick(null, 0, 0);
            // Runs the dismiss transaction so that isAdded reflects it.
            host.getSupportFragmentManager().executePendingTransactions();
            assertEquals("http://taskmanage.v5.cmp/v/html/taskEditor.html", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
            assertFalse(dialog.isAdded());
        }
        server.stop();
    }
}
