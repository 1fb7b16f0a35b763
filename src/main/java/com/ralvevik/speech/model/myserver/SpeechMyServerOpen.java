/*
 * Service whose lifetime drives the assistant switch: each start command broadcasts open=true,
 * destruction broadcasts open=false, and binding returns null.
 */
package com.ralvevik.speech.model.myserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 语音助手服务：运行期间各界面显示助手按钮，停止时隐藏（SPEECH_OFF 广播）
 */
public class SpeechMyServerOpen extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendOpen(true);
        // START_NOT_STICKY means the system does not recreate the service after killing it, so no
        // new open broadcast is sent until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        sendOpen(false);
        super.onDestroy();
    }

    private void sendOpen(boolean open) {
        Intent intent = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
        intent.putExtra("open", open);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
