/*
 * The event bus calls onEventMainThread for each recall event. The handler then checks
 * asynchronously whether the conversation still holds any message before it touches the message
 * list.
 */
package com.ralvevik.rongyun.eventbus;

import com.ralvevik.cmp.ui.fragment.main.utile.MsgDataUtile;

import io.rong.imkit.event.CMPMessageRecallEvent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 融云事件的全局处理（初始化融云时注册一次）：撤回消息后会话已无消息时，清除消息列表中该会话的最后一条内容
 */
public class CMPRongEventbusHandler {

    public void onEventMainThread(CMPMessageRecallEvent recallEvent) {
        final Message message = recallEvent.getMessage();
        if (message == null) {
            return;
        }
        // Asks for just one latest message; a null or empty result means the recall removed the
        // last one.
        RongIMClient.getInstance().getLatestMessages(message.getConversationType(), message.getTargetId(), 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null || messages.isEmpty()) {
                    MsgDataUtile.clearContent(message.getTargetId());
                }
            }

            // Errors are ignored, so the list entry keeps its old content.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
