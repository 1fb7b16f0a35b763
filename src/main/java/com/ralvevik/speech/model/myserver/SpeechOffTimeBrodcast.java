/*
 * Receiver for the SPEECH_OFF action that passes the boolean extra "open" to one registered
 * listener, and ignores broadcasts until setSpeechOfftimeInter has been called.
 */
package com.ralvevik.speech.model.myserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 语音助手开关广播：extra "open" 为true时显示助手按钮，false时隐藏
 */
public class SpeechOffTimeBrodcast extends BroadcastReceiver {
    public static final String SPEECH_OFF = "CMP.SpeechOffTimeBrodcast";

    private SpeechOfftimeInter speechOfftimeInter;

    /**
     * Only one listener is kept; a new one replaces the old, and null detaches it.
     */
    public void setSpeechOfftimeInter(SpeechOfftimeInter speechOfftimeInter) {
        this.speechOfftimeInter = speechOfftimeInter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (speechOfftimeInter != null) {
            // A missing extra reads as false, so such an intent hides the button.
            speechOfftimeInter.open(intent.getBooleanExtra("open", false));
        }
    }

    public interface SpeechOfftimeInter {
        void open(boolean open);
    }
}
