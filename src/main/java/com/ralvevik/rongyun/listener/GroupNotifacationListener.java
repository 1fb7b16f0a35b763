/*
 * Callback given each incoming group notification message after it is stored.
 */
package com.ralvevik.rongyun.listener;

import io.rong.imlib.model.Message;

/**
 * 收到群通知消息（改名、加人、退群、踢人等）时的回调，由 GroupMessageUtile 分发
 */
public interface GroupNotifacationListener {
    void onReceived(Message message);
}
