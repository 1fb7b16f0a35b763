/*
 * Renders MOaMessage items in the conversation view as a plain TextView showing the content, and
 * supplies the same text as the conversation list summary.
 */
package com.ralvevik.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevik.rongyun.message.MOaMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * MOa消息在会话界面的显示：消息文本
 */
@ProviderTag(messageContent = MOaMessage.class)
public class CMPMOaMessageProvider extends IContainerItemProvider.MessageProvider<MOaMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // A bare TextView with no layout; bindView casts the view back to it.
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, MOaMessage content, UIMessage message) {
        ((TextView) v).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(MOaMessage data) {
        // A null content becomes an empty summary.
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    /**
     * Taps are left unhandled.
     */
    @Override
    public void onItemClick(View view, int position, MOaMessage content, UIMessage message) {
    }
}
