/*
 * Shows GestureDialogFragment in one activity with the expected password "secret" for user alice,
 * types a password, presses the positive button and reads the resulting toast. One correct entry
 * is followed by four wrong ones, whose toasts count the remaining tries down from 4 to 1. The
 * fifth wrong entry finishes the host with RESULT_OK and a result extra of 2. Each entry makes a
 * new fragment instance, so the test shows the failure count carrying over between instances.
 */
package com.rentedex.cmp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.rentedex.cmp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** GestureDialogFragment: the password check, and five failures closing the caller with result 2. */
@RunWith(RobolectricTestRunner.class)
public class GestureDialogFragmentTest {

    private static void enter(Activity host, String password) {
        // A new fragment for each entry; newInstance takes the expected password and the user
        // name.
        GestureDialogFragment fragment = GestureDialogFragment.newInstance("secret", "alice");
        fragment.show(host.getFragmentManager(), "gesture");
        // Runs the show transaction now, so getDialog is not null on the next line.
        host.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the click posted, such as the toast.
        shadowOf(host.getMainLooper()).idle();
    }

    @Test
    public void checksPasswordAndFiveFailuresReturnToCaller() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        enter(host, "secret");
        assertEquals("密码验证成功", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 4; i++) {
            enter(host, "wrong");
            // Worked numbers: i = 1 expects 4 tries left, and i = 4 expects 1.
            assertEquals("密码输入错误,你还可以输入" + (5 - i) + "次", ShadowToast.getTextOfLatestToast());
        }
        // Four failures are not enough to close the caller.
        assertFalse(host.isFinishing());
        enter(host, "wrong");
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // The default of 0 makes an absent extra fail this check.
        assertEquals(2, shadowOf(host).getResultIntent().getIntExtra(GestureDialogFragment.RESULT_INTENT_KEY, 0));
    }
}
