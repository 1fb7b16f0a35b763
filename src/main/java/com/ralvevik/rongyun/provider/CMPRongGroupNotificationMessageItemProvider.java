/*
 * Registered for the library's GroupNotificationMessage. It puts the notification's message text
 * in a plain TextView and uses that same text as the summary, with no sender name in front.
 */
package com.ralvevik.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.GroupNotificationMessage;

/**
 * 替换融云原生的群通知显示：居中的一行通知文本，不显示头像
 */
@ProviderTag(messageContent = GroupNotificationMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class CMPRongGroupNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<GroupNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // A bare TextView; bindView relies on this exact type when it casts.
        return new TextView(context);
    }

    /**
     * Shows only the message field; operation and extra are not used.
     */
    @Override
    public void bindView(View v, int position, GroupNotificationMessage content, UIMessage message) {
        ((TextView) v).setText(content.getMessage());
    }

    @Override
    public Spannable getContentSummary(GroupNotificationMessage data) {
        // A null message becomes an empty summary.
        return new SpannableString(data.getMessage() == null ? "" : data.getMessage());
    }

    /**
     * Taps do nothing.
     */
    @Override
    public void onItemClick(View view, int position, GroupNotificationMessage content, UIMessage message) {
    }
}
