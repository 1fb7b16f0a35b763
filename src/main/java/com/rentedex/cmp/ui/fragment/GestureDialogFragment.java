/*
 * Shows a password-confirmation dialog, checks the typed text against the password passed to
 * newInstance, and keeps a per-user count of wrong entries in shared preferences. A match shows a
 * success toast, resets the stored count to 0 and, after 1000 ms, hands the password to
 * GestureLockPlugin.setResultFormVerify. A mismatch increments and stores the count; below 5 it
 * toasts the attempts left, and from 5 on it hides the keyboard, sets the host activity's result
 * to RESULT_OK with extra RESULT_INTENT_KEY = 2, and finishes that activity. The fragment must be
 * built through newInstance, because onCreate reads both values from its arguments.
 */
package com.rentedex.cmp.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.plugins.gesture.GestureLockPlugin;
import com.ralvevik.cmp.utiles.SharedPreferencesUtils;

/**
 * CMP 手势密码确认弹出框
 */

public class GestureDialogFragment extends DialogFragment {
    /**
     * Expected password from the arguments; the typed text must equal it exactly.
     */
    private String userPassword;
    private String userName;
    public static final String RESULT_INTENT_KEY = "gesture_edit_result";
    /**
     * Loaded from preferences in onCreate, so failures add up across dialog instances and restarts
     * for the same user name.
     */
    private int errorCount = 0;
    private static final String PASSWORD_KEY = "userPassword";
    private static final String USERNAME_KEY = "userName";

    /**
     * Name of the preference file used by both the setter and the getter, so the two always read
     * and write the same store.
     */
    private static final String C_sPreferenceKey_M3_P = "m3_p";

    /**
     * Created in onCreate, so it posts to the thread that ran onCreate; it only delays the plugin
     * callback after a correct entry.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("XHF", getClass().getSimpleName());
        // getArguments() must be non-null here, which newInstance guarantees by calling
        // setArguments before the fragment is shown.
        userPassword = getArguments().getString(PASSWORD_KEY);
        userName = getArguments().getString(USERNAME_KEY);
        // Resumes from the stored count: a user with 3 saved failures gets only 2 more tries
        // before the activity is finished.
        errorCount = getErrorEnterPasswordCount(userName,getActivity());

        mHandler = new Handler();
    }

    /**
     * Packs both values into the argument bundle so they survive the fragment being recreated by
     * the system.
     */
    public static GestureDialogFragment newInstance(String password,String userName) {

        GestureDialogFragment myFragment = new GestureDialogFragment();

        Bundle args = new Bundle();
        args.putString(PASSWORD_KEY, password);
        args.putString(USERNAME_KEY, userName);

        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_gesture_dialog, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view)
                // Add action buttons
                .setPositiveButton(SpeechApp.getInstance().getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Looks the field up in the view inflated for this dialog, captured as
                        // final by the listener.
                        EditText editText = view.findViewById(R.id.edit_password);
                        final String password = editText.getText().toString();

                        // Plain equals on the typed text; if no password was passed, userPassword
                        // is null and every entry counts as a failure.
                        if (password.equals(userPassword)) {
                            Toast.makeText(getActivity(), SpeechApp.getInstance().getString(R.string.password_verify_success), Toast.LENGTH_SHORT).show();
                            // The 1000 ms delay lets the success toast appear before the plugin
                            // receives the result.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GestureLockPlugin.setResultFormVerify(password);
                                }
                            }, 1000);
                            // Runs right after posting, so the stored count is already 0 when the
                            // delayed callback fires.
                            setErrorEnterPasswordCount(userName, 0,getActivity());
                        } else {
                            errorCount++;
                            setErrorEnterPasswordCount(userName, errorCount,getActivity());

                            // No "attempts left" toast from the fifth wrong entry on, because
                            // the activity closes instead. For example, after 3 failures the
                            // toast says 2 are left.
                            if (errorCount < 5) {
                                Toast.makeText(getActivity(), "密码输入错误,你还可以输入" + (5 - errorCount) + "次", Toast.LENGTH_LONG).show();
                            }
                            // Reached on the fifth failure in a row, e.g. stored count 4 plus this
                            // wrong entry gives 5; the keyboard is hidden first because the window
                            // is about to close.
                            if (errorCount >= 5) {
                                hideSoftInput(editText);
                                Intent intent = new Intent();
                                intent.putExtra(RESULT_INTENT_KEY, 2);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        }
                    }
                })
                .setNegativeButton(SpeechApp.getInstance().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        final AlertDialog dialog = builder.create();
        // Buttons only exist once the dialog is shown, so their colour is set in the show listener
        // rather than on the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeBtn.setTextColor(Color.rgb(3, 122, 255));

                Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveBtn.setTextColor(Color.rgb(3, 122, 255));

            }

        });
        return dialog;
    }

    /**
     * Hides the keyboard only when the input method is active and a field is given;
     * HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
     */
    private void hideSoftInput(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果输入法在窗口上已经显示，则隐藏
        if (inputManager.isActive() && editText != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Stores the count under the user name plus "count"; always returns true.
     */
    public static boolean setErrorEnterPasswordCount(String userName, int count,Context context) {
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context, C_sPreferenceKey_M3_P);
        sharedPreferencesUtils.putIntValue(userName + "count", count);
        return true;
    }

    /**
     * 获取输入手势密码错误错误次数
     * @param userName
     */
    public static int getErrorEnterPasswordCount(String userName,Context context) {
        // Returns 0 for a user with no stored count.
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context, C_sPreferenceKey_M3_P);
        return sharedPreferencesUtils.getIntValue(userName + "count",0);
    }

}
