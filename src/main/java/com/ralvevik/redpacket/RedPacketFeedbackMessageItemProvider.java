/*
 * Renders RedPacketFeedbackMessage as a centred line without a portrait in the chat, and supplies
 * its text for the conversation list. bindView picks a status string from the message direction
 * and from whether the current user sent the packet, stores it on the message as the summary, and
 * shows the "[红包]" / "[Red Packet]" tag in red as a link. The link opens the packet's detail
 * screen through JrmfRpClient. getContentSummary then reads the summary that bindView stored.
 */
package com.ralvevik.redpacket;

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
public class RedPacketFeedbackMessageItemProvider extends
        IContainerItemProvider.MessageProvider<RedPacketFeedbackMessage> {
    /**
     * newView stores one on each row's tag, so bindView reaches the TextView without a lookup.
     */
    class ViewHolder {
        TextView message;
    }

    @Override
    public void bindView(View v, int position, RedPacketFeedbackMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Cleared first, so a reused row never keeps the text of the message it showed before.
        holder.message.setText(null);
        // A message with no sender id keeps the cleared, empty text.
        if (content.getRedPacketSenderId() != null) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                // Sent message: the current user is the packet sender gets status1. Anyone else
                // gets status2 with the sender's name.
                if (content.getRedPacketSenderId().equals(CMPUserInfoManager.getUserInfo().getUserID())) {
                    content.setSummary(v.getContext().getResources().getString(R.string.redpacket_feedback_status1));
                } else {
                    content.setSummary(String.format(v.getContext().getResources().getString(R.string.redpacket_feedback_status2),
                            content.getRedPacketSenderName()));
                }
            } else {
                // For a received message, a summary is set only when the current user sent the
                // packet, with the message content put into status3; otherwise the object keeps
                // any summary it already had.
                if (content.getRedPacketSenderId().equals(CMPUserInfoManager.getUserInfo().getUserID())) {
                    content.setSummary(String.format(v.getContext().getResources().getString(R.string.redpacket_feedback_status3),
                            content.getContent()));
                }
            }
            // With no summary, the text view stays empty.
            if (!TextUtils.isEmpty(content.getSummary())) {
                // Held in a final local, so the click listener opens this row's packet even after
                // the row is reused.
                final String redPacketId = content.getRedPacketId();
                // "[红包]" / "[Red Packet]" 部分可点击，打开红包详情
                Pattern pattern = Pattern.compile("(\\[红包])|(\\[Red Packet])");
                SpanableUtil.setSpanableText(holder.message, content.getSummary(), pattern,
                        R.color.google_red, new SpanableUtil.SpannableStringOnClickListener() {

                            @Override
                            public void onClick() {
                                // Activity, user id, token, name and icon are read from the
                                // RedPacketUtil singleton when the span is clicked, not when the
                                // row is bound.
                                JrmfRpClient.openRpDetail(RedPacketUtil.getInstance().getMyActivity(),
                                        RedPacketUtil.getInstance().getUserId(), RedPacketUtil.getInstance()
                                                .getThirdToken(), redPacketId,RedPacketUtil.getInstance()
                                                .getUserName(),RedPacketUtil.getInstance().getHeadIcon());
                            }
                        });

            }
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.message_redpacket_feedback_item, null);

        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.message_redpacket_feedback_text);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(RedPacketFeedbackMessage redPacketFeedbackMessage) {
        // Every "[" and "]" is removed, for example "a[b]c" becomes "abc"; a null or empty summary
        // gives an empty Spannable.
        return TextUtils.isEmpty(redPacketFeedbackMessage.getSummary()) ? new SpannableString(
                "") : new SpannableString(redPacketFeedbackMessage.getSummary().replaceAll("[\\[\\]]", ""));
    }

    /**
     * Tapping the row does nothing; only the highlighted span opens the packet details.
     */
    @Override
    public void onItemClick(View view, int position, RedPacketFeedbackMessage content, UIMessage message) {

    }
}
