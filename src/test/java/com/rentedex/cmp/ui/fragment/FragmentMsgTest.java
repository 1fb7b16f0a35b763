/*
 * Runs one scenario against the FragmentMsg of both the ralvevik and rentedex packages, each
 * hosted in a bare FragmentActivity and fed by a harness backend seeded with two conversations for
 * alice. The check method recreates the fragment's view by detach and attach, waits for two rows,
 * then taps a row, picks long-press menu entries and pulls to refresh, checking the list and the
 * server's unread counts after each step. The helpers row, cId and menu read the list field that
 * check sets, and each forces a layout first so the RecyclerView has child rows to inspect.
 */
package com.rentedex.cmp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvevik.cmp.database.ConversationInfo;
import com.rentedex.cmp.R;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** FragmentMsg of both trees: the conversation list from the server (on a view made again), tap, long-press menu, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMsgTest {
    private BackendServer server;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped again in tearDown.
        server = Harness.server();
        Harness.logIn(server);
        // Two seeded conversations, apps 1 and 8, so the list should reach two rows.
        server.postMessage("alice", "1", "协同", "bob", "please review");
        server.postMessage("alice", "8", "新闻", "carol", "news of the day");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ralvevikList() throws Exception {
        check(new com.ralvevik.cmp.ui.fragment.main.FragmentMsg());
    }

    @Test
    public void rentedexList() throws Exception {
        check(new com.rentedex.cmp.ui.fragment.main.FragmentMsg());
    }

    private void check(Fragment fragment) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the view is made again on the same fragment, as after a detach; the list works on
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        list = fragment.getView().findViewById(R.id.recycler_view);
        // The list fills asynchronously; waitFor polls until both seeded conversations are in the
        // adapter.
        Harness.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // a tap opens the app's message page under its display title and clears its unread count
        row("1").performClick();
        // The shadow records started activities; this pops the one the tap launched.
        Intent page = shadowOf(host).getNextStartedActivity();
        // The expected messageTitle differs from the name given to postMessage for app 1.
        assertEquals("http://message.m3.cmp/v1.0.0/layout/message-detail.html?appId=1&messageTitle=流程审批", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("setLocalStorage", false));
        Harness.waitFor(() -> server.unreadCount("alice", "1") == 0);

        // long press: pin puts the row first; delete removes it here and on the server
        menu("8", "置顶");
        // After pinning, the child at index 0 must carry conversation 8.
        Harness.waitFor(() -> "8".equals(cId(0)));
        menu("8", "删除");
        // One wait covers both sides of the delete: the row is gone locally and the server's
        // unread count for app 8 is zero.
        Harness.waitFor(() -> list.getAdapter().getItemCount() == 1 && server.unreadCount("alice", "8") == 0);

        // pull to refresh fetches a new conversation
        server.postMessage("alice", "4", "公文", "dave", "a document");
        View spring = fragment.getView().findViewById(R.id.swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // A vertical drag of 390 pixels: down at y 10, moves to 60 and 400, release at 400.
        float[] ys = {10, 60, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event shares downTime t and is spaced 50 ms apart, at a fixed x of 100.
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
        Harness.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    private String cId(int position) {
        Harness.layout(list.getRootView());
        // Each row view carries its ConversationInfo as the view tag; that is how the conversation
        // id is read.
        return ((ConversationInfo) list.getChildAt(position).getTag()).getcId();
    }

    /**
     * Scans the laid-out children for the matching conversation id and fails the test if none
     * matches.
     */
    private View row(String cId) {
        Harness.layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (cId.equals(((ConversationInfo) list.getChildAt(i).getTag()).getcId())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + cId);
    }

    /**
     * Long-presses the row, takes the newest dialog, finds the entry by its label and calls
     * onItemSelected directly, as a tap on that entry would.
     */
    private void menu(String cId, String item) {
        row(cId).performLongClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        int index = dialog.getItems().indexOf(item);
        dialog.onItemSelected(dialog, dialog.getView(), index, item, false);
    }
}
