/*
 * Cordova-based counterpart of CMPBaseActivity with the same receiver registration, online timer
 * start, visibility flag and single-dialog gate. It differs in a few ways: it does not keep the
 * speech state in a static field, it also logs the task id, onDestroy unregisters the dialog
 * receiver first, and the session alert reopens the gate before navigating to login.
 * showRobortButton and hideRobortButton are empty hooks for subclasses.
 */
package com.ralvevik.cmp.ui.service;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import org.apache.cordova.CordovaActivity;

public class CMPBaseActivity2 extends CordovaActivity implements ShowDialogBroadReciver.ShowDialogLinserer {

    SpeechOffTimeBrodcast offTimeBrodcast = new SpeechOffTimeBrodcast();
    ShowDialogBroadReciver showDialogBroadReciver = new ShowDialogBroadReciver();
    IntentFilter offFilter = new IntentFilter();
    boolean isActivityVisible = false;//界面可见时为true，在onResume()中设置为true，onPause()中设置为false
    /**
     * Dialog gate, only compared with 0. It is set to 2 while a dialog is open and cleared to 0 by
     * that dialog's button callback.
     */
    private int count = 0;
    private IntentFilter dialogFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("taskID", "taskID" + getTaskId());
        Log.e("XHF", CMPBaseActivity2.this.getClass().getSimpleName());
        dialogFilter = new IntentFilter("CMP.ShowDialogBroadReciver");
        // The listener is set before registration so a dialog broadcast already has a target once
        // the receiver is active.
        showDialogBroadReciver.setShowDialogBroadReciver(this);
        registerReceiver(showDialogBroadReciver, dialogFilter);
        //开启在线时长计时
        OnlineTimerUtile.startOnLineTimerService(this);
        offFilter.addAction(SpeechOffTimeBrodcast.SPEECH_OFF);
        registerReceiver(offTimeBrodcast, offFilter);
        // Delivery runs on the main thread, so the callback is attached before any speech
        // broadcast arrives. Only the button hooks are called; no state is stored.
        offTimeBrodcast.setSpeechOfftimeInter(new SpeechOffTimeBrodcast.SpeechOfftimeInter() {
            @Override
            public void open(boolean open) {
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
        // The fields are never nulled, so each receiver is unregistered exactly once, balancing
        // the registrations in onCreate.
        if (showDialogBroadReciver != null) {
            unregisterReceiver(showDialogBroadReciver);
        }
        if (offTimeBrodcast != null) {
            unregisterReceiver(offTimeBrodcast);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause to report this activity's foreground state.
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
        ToastUtils.showTopToast(CMPBaseActivity2.this, content);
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
        // Requests made while the activity is paused or while a dialog is open are discarded, not
        // queued.
        if (isActivityVisible) {
            if (count == 0) {
                count = 2;
                CMPDialogUtile.showAlertView(CMPBaseActivity2.this, dialogEntity, new CMPDialogUtile.DilagOnClickButton() {
                    @Override
                    public void buttonOnClick(int index) {
                        count = 0;//展示一个之后就可以展示其它的了。
                    }
                });
            }
        }
    }

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity dialogEntity) {
        // Shares the gate with showAlertView, so only one of the two kinds of dialog is open at a
        // time.
        if (isActivityVisible) {
            if (count == 0) {
                count = 2;
                CMPDialogUtile.showSessionAlertView(CMPBaseActivity2.this, dialogEntity, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Here the gate reopens before the login screen is started.
                        count = 0;
                        CMPIntentUtile.toLoginActivity(CMPBaseActivity2.this);
                    }
                });
            }
        }
    }

}
