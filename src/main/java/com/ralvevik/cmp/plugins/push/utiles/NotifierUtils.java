/*
 * Turns a pass-through push message into a status bar notification whose tap opens the app with
 * the message's options. Each call posts a new notification under a fresh id instead of replacing
 * the previous one.
 */
package com.ralvevik.cmp.plugins.push.utiles;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.ralvevik.cmp.plugins.push.entity.PushMessageEntity;
import com.rentedex.push.utile.NotifierIntentUtils;

/**
 * 把厂商推送的透传消息显示为通知栏通知，点击后带着参数打开应用
 */
public class NotifierUtils {
    private static final String CHANNEL_ID = "cmp_push";
    /**
     * The counter is shared by all calls and is not persisted, so numbering restarts at 1 in a new
     * process.
     */
    private static int notifyId = 0;

    public static void disintegrateMessage(PushMessageEntity entity, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 (API 26) and later require a channel. Creating one with an existing id
            // does not add a second channel, so calling this every time is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The same id also serves as the PendingIntent request code, so each notification keeps
        // its own options. For example, messages 1 and 2 get codes 1 and 2. With a shared code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of the earlier notification.
        int id = ++notifyId;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                NotifierIntentUtils.createNotifierIntent(entity.getOptions(), context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(entity.getTitle())
                .setContentText(entity.getDescription())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
