/*
 * Base FragmentActivity. On creation it registers two broadcast receivers: one asks it to show
 * alert dialogs and one reports whether the speech feature is on. It also starts the online-time
 * timer. onResume and onPause keep a visibility flag that gates dialogs, and a counter lets only
 * one dialog show until a button on it is clicked. The speech state is stored in a static field
 * and forwarded to showRobortButton or hideRobortButton, which are empty here so subclasses can
 * override them.
 */
package com.ralvevik.cmp.ui.service;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.ui.broadcast.ShowDialogBroadReciver;
import com.ralvevik.cmp.ui.service.utiles.OnlineTimerUtile;
import com.ralvevik.cmp.utiles.dialog.CMPDialogEntity;
import com.ralvevik.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.utiles.intent.CMPIntentUtile;
import com.ralvevik.cmp.utiles.toast.ToastUtils;
import com.ralvevik.speech.model.myserver.SpeechOffTimeBrodcast;

public class CMPBaseActivity extends FragmentActivity implements ShowDialogBroadReciver.ShowDialogLinserer {

    /**
     * Static, so it is shared by every instance. It holds the last state delivered by the speech
     * receiver in any activity and is not reset when an activity is destroyed.
     */
    public static boolean isshow = false;
    SpeechOffTimeBrodcast offTimeBrodcast = new SpeechOffTimeBrodcast();
    ShowDialogBroadReciver showDialogBroadReciver = new ShowDialogBroadReciver();
    IntentFilter offFilter = new IntentFilter();
    boolean isActivityVisible = false;//界面可见时为true，在onResume()中设置为true，onPause()中设置为false
    /**
     * Dialog gate, only ever compared with 0. Zero means no dialog is open; 2 marks one as open
     * until its button callback sets it back to 0.
     */
    private int count = 0;
    private IntentFilter dialogFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("XHF", CMPBaseActivity.this.getClass().getSimpleName());
        dialogFilter = new IntentFilter("CMP.ShowDialogBroadReciver");
        // The listener is attached before registration, so a dialog broadcast delivered after
        // registerReceiver already has a target.
        showDialogBroadReciver.setShowDialogBroadReciver(this);
        registerReceiver(showDialogBroadReciver, dialogFilter);
        //开启在线时长计时
        OnlineTimerUtile.startOnLineTimerService(this);
        offFilter.addAction(SpeechOffTimeBrodcast.SPEECH_OFF);
        registerReceiver(offTimeBrodcast, offFilter);
        // Receivers registered without a Handler run on the main thread, as onCreate does, so this
        // callback is in place before any speech broadcast can be delivered.
        offTimeBrodcast.setSpeechOfftimeInter(new SpeechOffTimeBrodcast.SpeechOfftimeInter() {
            @Override
            public void open(boolean open) {
                isshow = open;
                if (open) {
                    showRobortButton();
                } else {
                    hideRobortButton();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are created with the instance and never set to null, so each is
        // unregistered once, matching its single registration in onCreate.
        if (offTimeBrodcast != null) {
            unregisterReceiver(offTimeBrodcast);
        }
        if (showDialogBroadReciver != null) {
            unregisterReceiver(showDialogBroadReciver);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause, so the application-level calls follow this
        // activity's foreground state.
        SpeechApp.activityResumed();
        isActivityVisible = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        SpeechApp.activityPaused();
        isActivityVisible = false;
    }

    /**
     * 显示提示框
     *
     * @param content
     */
    public void sendNotifacationBroad(String content) {
        ToastUtils.showTopToast(CMPBaseActivity.this, content);
    }



    /**
     * 显示智能客服按钮框
     */
    public void showRobortButton() {

    }


    /**
     * 隐藏智能客服按钮框
     */
    public void hideRobortButton() {

    }

    @Override
    public void showAlertView(CMPDialogEntity dialogEntity) {
        // A request that arrives while the activity is paused, or while another dialog is open, is
        // dropped, not queued.
        if (isActivityVisible) {
            if (count == 0) {
                count = 2;
                CMPDialogUtile.showAlertView(CMPBaseActivity.this, dialogEntity, new CMPDialogUtile.DilagOnClickButton() {
                    @Override
                    public void buttonOnClick(int index) {
                        // Any button index reopens the gate for the next dialog.
                        count = 0;
                    }
                });
            }
        }
    }

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity dialogEntity) {
        if (isActivityVisible) {
            if (count == 0) {
                count = 2;
                CMPDialogUtile.showSessionAlertView(CMPBaseActivity.this, dialogEntity, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Opens the login screen before reopening the gate.
                        CMPIntentUtile.toLoginActivity(CMPBaseActivity.this);
                        count = 0;//展示一个之后就可以展示其它的了。
                    }
                });
            }
        }
    }
}
