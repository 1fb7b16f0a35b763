/*
 * Receives dialog broadcasts, parses the "data" extra from JSON into a CMPDialogEntity and hands
 * it to the registered listener, choosing the listener method by the "type" extra. Nothing is
 * shown until setShowDialogBroadReciver has supplied a listener.
 */
package com.ralvevik.cmp.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.dialog.CMPDialogEntity;

/**
 * 弹框广播（action "CMP.ShowDialogBroadReciver"）：extra "data" 为 CMPDialogEntity 的JSON，
 * "type" 为 showAlertView 或 showSessionInvalidAlert
 */
public class ShowDialogBroadReciver extends BroadcastReceiver {
    private ShowDialogLinserer showDialogLinserer;

    public void setShowDialogBroadReciver(ShowDialogLinserer showDialogLinserer) {
        this.showDialogLinserer = showDialogLinserer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CMPDialogEntity dialogEntity = GsonUtils.jsonStringToPojo(intent.getStringExtra("data"), CMPDialogEntity.class);
        if (showDialogLinserer == null || dialogEntity == null) {
            return;
        }
        // Any other type value, including a missing one, is ignored after parsing.
        String type = intent.getStringExtra("type");
        if ("showAlertView".equals(type)) {
            showDialogLinserer.showAlertView(dialogEntity);
        } else if ("showSessionInvalidAlert".equals(type)) {
            showDialogLinserer.showSessionInvalidAlert(dialogEntity);
        }
    }

    /**
     * Implemented by the dialog host; the receiver only forwards the parsed entity and shows
     * nothing itself.
     */
    public interface ShowDialogLinserer {
        void showAlertView(CMPDialogEntity dialogEntity);

        void showSessionInvalidAlert(CMPDialogEntity dialogEntity);
    }
}
