/*
 * Keeps a static list of listeners and a single entry point, onReceived. Each group notification
 * is first written to the default Realm and then passed to every registered listener in the order
 * they were added. Because the write comes before dispatch, a listener can read the stored record.
 */
package com.ralvevik.rongyun.utile;

import com.ralvevik.rongyun.data.GroupNotifacationRealm;
import com.ralvevik.rongyun.listener.GroupNotifacationListener;

import io.realm.Realm;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群通知消息：保存为群消息记录，并分发给打开的会话界面
 */
public class GroupMessageUtile {
    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch without breaking
     * the loop.
     */
    private static final List<GroupNotifacationListener> listeners = new CopyOnWriteArrayList<>();

    public static void addGroupNotifacationListener(GroupNotifacationListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeGroupNotifacationListener(GroupNotifacationListener listener) {
        listeners.remove(listener);
    }

    /**
     * 每条收到的融云消息都经过这里，只处理群通知
     */
    public static void onReceived(Message message) {
        // Every other content type returns at once, with nothing stored and no listener called.
        if (!(message.getContent() instanceof GroupNotificationMessage)) {
            return;
        }
        GroupNotificationMessage content = (GroupNotificationMessage) message.getContent();
        GroupNotifacationRealm record = new GroupNotifacationRealm();
        record.setuId(message.getUId());
        record.setGroupId(message.getTargetId());
        record.setOperation(content.getOperation());
        record.setMessage(content.getMessage());
        record.setSentTime(message.getSentTime());
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Keyed by UId, so a redelivered message overwrites its earlier record.
            realm.copyToRealmOrUpdate(record);
            realm.commitTransaction();
        } finally {
            // The instance is closed whether or not the write succeeded.
            realm.close();
        }
        for (GroupNotifacationListener listener : listeners) {
            listener.onReceived(message);
        }
    }
}
