/* Stand-in for the RongCloud IMKit (io.rong.imkit.RongNotificationManager): shows a received message
 * as a system notification that opens its conversation, unless the conversation is set to
 * DO_NOT_DISTURB. */
package io.rong.imkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongNotificationManager {
    private static final String CHANNEL = "rc_notification";
    private static final RongNotificationManager instance = new RongNotificationManager();

    public static RongNotificationManager getInstance() {
        return instance;
    }

    public void onReceiveMessageFromApp(final Message message) {
        RongIMClient.getInstance().getConversationNotificationStatus(message.getConversationType(), message.getTargetId(),
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        if (status == Conversation.ConversationNotificationStatus.NOTIFY) show(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /** Title: the group's name for a group, else the sender's name; text: the body's summary. */
    private void show(Message message) {
        Context context = RongContext.getInstance();
        String title;
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.findGroupInfo(message.getTargetId());
            title = group != null ? group.getName() : message.getTargetId();
        } else {
            UserInfo user = RongIM.findUserInfo(message.getSenderUserId());
            title = user != null ? user.getName() : message.getSenderUserId();
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = (message.getConversationType().getName() + message.getTargetId()).hashCode();
        PendingIntent open = PendingIntent.getActivity(context, id,
                RongIM.conversationIntent(context, message.getConversationType(), message.getTargetId(), title),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
                .setContentText(RongIM.summaryOf(message.getContent())).setContentIntent(open).setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
