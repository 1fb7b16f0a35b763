/*
 * Renders a RedPacketFeedbackMessage in a Rong IM conversation as a centred status line without a
 * portrait, and supplies its summary for the conversation list. bindView picks the text from
 * string resources by message direction and by whether the packet sender is the logged-in user. It
 * stores that text as the message's summary and marks the bracketed red packet label as a
 * clickable span that opens the packet details. getContentSummary reads the stored summary, so it
 * is empty unless a summary has been set, as bindView does.
 */
package com.rentedex.redpacket;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jrmf360.rplib.JrmfRpClient;
import com.rentedex.cmp.R;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.regex.Pattern;

@ProviderTag(messageContent = RedPacketFeedbackMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class RedPacketFeedbackMessageItemProvider extends IContainerItemProvider.MessageProvider<RedPacketFeedbackMessage> {

    /**
     * 会话列表中显示的摘要：去掉方括号后的summary
     *
     * @param data 消息
     * @return 摘要内容
     */
    @Override
    public Spannable getContentSummary(RedPacketFeedbackMessage data) {

        // Square brackets are removed, e.g. "Opened [Red Packet]" becomes "Opened Red Packet"; a
        // null or empty summary gives an empty span.
        if (TextUtils.isEmpty(data.getSummary())) {
            return new SpannableString("");
        } else {
            return new SpannableString(data.getSummary().replaceAll("[\\[\\]]", ""));
        }
    }

    @Override
    public void onItemClick(View v, int position, RedPacketFeedbackMessage data, UIMessage message) {

    }

    /**
     * 对于每条item的显示view的初始化。
     *
     * @param viewGroup 父view
     * @return item显示的view
     */

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with a null parent; the holder goes into the view's tag so bindView can reuse
        // the TextView without looking it up again.
        View view = LayoutInflater.from(context).inflate(R.layout.message_redpacket_feedback_item, null);
        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.message_redpacket_feedback_text);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, RedPacketFeedbackMessage content, UIMessage message) {
        // The text view is cleared first, so without a sender id or a summary a reused row shows
        // nothing rather than the text of the message it showed before.
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.message.setText(null);
        // Without a sender id no text can be chosen, so the row stays blank.
        if (content.getRedPacketSenderId() == null) return;

        // There are four cases. A sent message from me as packet sender uses status1. A sent
        // message with another sender uses status2 with the sender name. A received message with
        // me as sender uses status3 with the message content. A received message from another
        // sender leaves the summary as it was.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (content.getRedPacketSenderId().equals(CMPUserInfoManager.getUserInfo().getUserID())) {
                content.setSummary(view.getContext().getResources().getString(R.string.redpacket_feedback_status1));
            } else {
                content.setSummary(String.format(view.getContext().getResources().getString(R.string.redpacket_feedback_status2), content.getRedPacketSenderName()));
            }
        } else {
            if (content.getRedPacketSenderId().equals(CMPUserInfoManager.getUserInfo().getUserID())) {
                content.setSummary(String.format(view.getContext().getResources().getString(R.string.redpacket_feedback_status3), content.getContent()));
            }
        }

        if (!TextUtils.isEmpty(content.getSummary())) {
            // Copied into a final local so the click listener captures this message's packet id,
            // not that of whatever the reused row shows later.
            final String redPacketId = content.getRedPacketId();
            // Matches either the Chinese or the English bracketed label, so the span works in both
            // languages.
            Pattern pContent = Pattern.compile("(\\[红包])|(\\[Red Packet])");
            SpanableUtil.setSpanableText(holder.message, content.getSummary(), pContent, R.color.google_red, new SpanableUtil.SpannableStringOnClickListener() {
                @Override
                public void onClick() {
                    // Opens the detail screen with the current user's credentials and profile from
                    // RedPacketUtil and this message's packet id.
                    JrmfRpClient.openRpDetail(RedPacketUtil.getInstance().getMyActivity(), RedPacketUtil.getInstance().getUserId(), RedPacketUtil.getInstance().getThirdToken(),
                            redPacketId, RedPacketUtil.getInstance().getUserName(), RedPacketUtil.getInstance().getHeadIcon());
                }
            });
        }
    }

    /**
     * 内部类
     */
    class ViewHolder {
        /**
         * 红包状态
         */
        TextView message;
    }
}
