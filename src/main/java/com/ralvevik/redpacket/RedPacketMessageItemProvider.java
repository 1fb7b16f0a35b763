/*
 * Renders red packet chat messages for the Rong IM kit and handles taps on them. The public
 * bindView reads the packet state from the message's extra JSON. When that extra is empty, it
 * fetches the message again by UId and redraws from the fetched extra. The private bindView maps
 * direction and state onto the row's background, icon, label colour, status text and padding.
 * onItemClick needs a logged-in user and a third-party token, then opens a JrmfRpClient group,
 * single or detail screen; the grab callbacks hand the result to RedPacketUtil, which refreshes
 * the status or sends a feedback message.
 */
package com.ralvevik.redpacket;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jrmf360.rplib.JrmfRpClient;
import com.jrmf360.rplib.bean.GrabRpBean;
import com.jrmf360.rplib.utils.callback.GrabRpCallBack;
import com.rentedex.cmp.R;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.utiles.JSONUtils;
import com.ralvevik.cmp.utiles.toast.ToastUtils;
import com.ralvevik.uc.AppContext;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation binds this provider to RedPacketMessage content, so the kit sends messages of
 * that type here for display and taps.
 */
@ProviderTag(messageContent = RedPacketMessage.class)
public class RedPacketMessageItemProvider extends IContainerItemProvider.MessageProvider<RedPacketMessage> {

    /**
     * Holds the views looked up once in newView; it is stored as the row's tag and read back by
     * both bindView overloads.
     */
    class ViewHolder {
        TextView message;
        ImageView icon;
        TextView status;
        TextView tag;
        LinearLayout content;
        // UId of the message the row shows now
        String uId;
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_redpacket_item, null);

        ViewHolder holder = new ViewHolder();
        holder.content = view.findViewById(R.id.message_redpacket);
        holder.icon = view.findViewById(R.id.redpacket_message_icon);
        holder.message = view.findViewById(R.id.redpacket_message);
        holder.status = view.findViewById(R.id.redpacket_status);
        holder.tag = view.findViewById(R.id.redpacket_tag);
        // Both bindView overloads cast v.getTag() to ViewHolder, so a view must come from newView
        // before it is bound.
        view.setTag(holder);
        return view;
    }


    @Override
    public void bindView(final View v, int position, final RedPacketMessage content, UIMessage message) {
        final Message.MessageDirection messageDirection = message.getMessageDirection();
        final ViewHolder holder = (ViewHolder) v.getTag();
        // Set before the async lookup starts, so a later bind on the same recycled row overwrites
        // it and the stale callback returns early.
        holder.uId = message.getUId();
        // Stays 0 (unopened) when the extra is empty or its JSON is unusable. For example, extra
        // {"redPacketState":2} yields 2, while {} makes getInt throw and the state stays 0.
        int redPacketState = 0;
        try {
            //            从消息获取extra
            if (!TextUtils.isEmpty(message.getExtra())) {
                JSONObject object = new JSONObject(message.getExtra());
                redPacketState = object.getInt("redPacketState");
            } else {
                //               extra为空时，按uid重新查询消息后再刷新
                RongIMClient.getInstance().getMessageByUid(message.getUId(), new RongIMClient.ResultCallback<Message>() {
                    // Runs later with the fetched message, whose parameter shadows the outer one;
                    // the captured view, content and direction come from the bind that started the
                    // lookup.
                    @Override
                    public void onSuccess(Message message) {
                        //从回调中获取extra
                        try {
                            // The row was reused for another message meanwhile: left as it is.
                            if (!TextUtils.equals(message.getUId(), holder.uId)) return;
                            if (!TextUtils.isEmpty(message.getExtra())) {
                                JSONObject object = new JSONObject(message.getExtra());
                                int redPacketState = object.getInt("redPacketState");
                                // Redraws the same row with the stored state. An empty fetched
                                // extra redraws as state 0.
                                bindView(v, content, messageDirection, redPacketState);
                            } else {
                                bindView(v, content, messageDirection, 0);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On error the row keeps what the synchronous call below drew, which is state
                    // 0.
                    @Override
                    public void onError(RongIMClient.ErrorCode code) {

                    }
                });


            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, even while the lookup is pending, so the row is drawn at once and a
        // successful lookup may redraw it.
        bindView(v, content, messageDirection, redPacketState);
    }

    /**
     * Maps direction and state to background, icon, label colour and status text. Sent: 0
     * unopened, 1 check, 2 all taken, others overdue. Received: 0 unopened, 1 checked, 2 all
     * taken, others overdue.
     */
    private void bindView(final View v, final RedPacketMessage content, Message.MessageDirection messageDirection, int redPacketStatus) {

        ViewHolder holder = (ViewHolder) v.getTag();
        holder.message.setText(content.getContent());
        // Each branch sets background, icon, tag colour and status text, so a recycled row keeps
        // nothing from the message it showed before.
        if (messageDirection == Message.MessageDirection.SEND) {
            if (redPacketStatus == 0) {
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_right);
                // Only an unopened sent packet with envelope type 1 shows the receive text. Any
                // other type shows the check text even at state 0.
                if (content.getEnvelopeType() == 1) {
                    holder.status.setText(R.string.redpacket_receive);
                } else {
                    holder.status.setText(R.string.redpacket_check);
                }
                // Colours are resolved through the AppContext resources, not the view's own
                // context.
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.dark_grey));
                holder.icon.setImageResource(R.drawable.red_packet_max);

            } else if (redPacketStatus == 1) {
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_right_checked);
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.hint_color));
                holder.icon.setImageResource(R.drawable.red_packet_max2);
                holder.status.setText(R.string.redpacket_check);
            } else if (redPacketStatus == 2) {
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_right_checked);
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.hint_color));
                holder.icon.setImageResource(R.drawable.red_packet_max2);
                holder.status.setText(R.string.redpacket_checked_all);
            } else {
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_right_checked);
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.hint_color));
                holder.icon.setImageResource(R.drawable.red_packet_max2);
                holder.status.setText(R.string.redpacket_overdue);
            }

            // setPadding replaces all four sides, so sent rows get 6dp on the right and 0
            // elsewhere. This clears the left padding a recycled received row may carry.
            holder.content.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        } else {
            // Unlike the sent branch, an unopened received packet always shows the receive text,
            // whatever its envelope type.
            if (redPacketStatus == 0) {
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_left);
                holder.status.setText(R.string.redpacket_receive);
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.dark_grey));
                holder.icon.setImageResource(R.drawable.red_packet_max);
            } else {
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_left_checked);
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.hint_color));
                holder.icon.setImageResource(R.drawable.red_packet_max2);
                if (redPacketStatus == 1) {
                    holder.status.setText(R.string.redpacket_checked);
                } else if (redPacketStatus == 2) {
                    holder.status.setText(R.string.redpacket_checked_all);
                } else {
                    holder.status.setText(R.string.redpacket_overdue);
                }
            }
            // Mirror of the sent padding: 6dp on the left only.
            holder.content.setPadding(DensityUtil.dip2px(6), 0, 0, 0);
        }
    }


    @Override
    public Spannable getContentSummary(RedPacketMessage data) {
        // Returns the same fixed string for every message; data is not read.
        return new SpannableString(RedPacketUtil.getInstance().getContext().getString(R.string.redpacket_tag_remind));
    }

    @Override
    public void onItemClick(View view, int position, RedPacketMessage content, final UIMessage message) {
        // With no logged-in user the tap does nothing.
        final UserInfo login = CMPUserInfoManager.getUserInfo();
        if (login != null) {

            String thirdToken = RedPacketUtil.getInstance().getThirdToken();
            if (TextUtils.isEmpty(thirdToken)) {
                // An empty token shows a top toast instead of opening any red packet screen.
                ToastUtils.showTopToast(RedPacketUtil.getInstance().getMyActivity(), "红包token为null");
            } else {
                final String uid = message.getUId();
                Conversation.ConversationType mConversationType = message.getConversationType();
                // The third argument is the fallback when the content's extra has no such key.
                // Both values are only passed on to RedPacketUtil in the callbacks.
                final String friendId = JSONUtils.getString(content.getExtra(), "userId", "");

                final String friendName = JSONUtils.getString(content.getExtra(), "userName", "");
                // Group chats always open the grab screen, whatever the direction. Other chats
                // open the detail view for sent packets and the grab screen for received ones.
                if (mConversationType == Conversation.ConversationType.GROUP) {
                    JrmfRpClient.openGroupRp(RedPacketUtil.getInstance().getMyActivity(),
                            login.getUserID(), thirdToken,
                            login.getUserName(), RedPacketUtil.getInstance().getHeadIcon(),
                            content.getRedPackjetId(), new GrabRpCallBack() {
                                @Override
                                public void grabRpResult(GrabRpBean grabRpBean) {
                                    // getHasLeft() of 0 means none are left; RedPacketUtil
                                    // receives this as 1, otherwise 0.
                                    boolean grabAll = grabRpBean.getHasLeft() == 0 ? true : false;
                                    int envelopeStatus = grabRpBean.getEnvelopeStatus();
                                    // Status 1 refreshes the row without sending a message, and
                                    // statuses 2 and 3 are passed on unchanged. Any other status
                                    // sends a feedback message only if isHadGrabRp() is true. For
                                    // example, status 1 with hasLeft 0 calls
                                    // refreshRedPacketStatusUiForNoMessage(1, uid, friendId).
                                    switch (envelopeStatus) {
                                        case 1:
                                            RedPacketUtil.getInstance().refreshRedPacketStatusUiForNoMessage(grabAll ? 1 : 0, uid, friendId);
                                            break;
                                        case 2:
                                        case 3:
                                            RedPacketUtil.getInstance().refreshRedPacketStatusUi(envelopeStatus, uid, friendId);
                                            break;
                                        default:
                                            if (grabRpBean.isHadGrabRp()) {
                                                //已领取红包，发送反馈消息
                                                RedPacketUtil.getInstance().sendRedPacketFeedBack(grabAll ? 1 : 0, login.getUserName(), content.getRedPackjetId(), uid, friendId, friendName);
                                            }

                                    }

                                }
                            });
                } else {

                    if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                        // The detail screen takes no callback, so the row's state is not refreshed
                        // from here.
                        JrmfRpClient.openRpDetail(RedPacketUtil.getInstance().getMyActivity(),
                                login.getUserID(), thirdToken, content.getRedPackjetId(),
                                login.getUserName(), RedPacketUtil.getInstance().getHeadIcon());
                    } else {
                        JrmfRpClient.openSingleRp(RedPacketUtil.getInstance().getMyActivity(),
                                login.getUserID(), thirdToken,
                                login.getUserName(), RedPacketUtil.getInstance().getHeadIcon(),
                                content.getRedPackjetId(), new GrabRpCallBack() {
                                    @Override
                                    public void grabRpResult(GrabRpBean grabRpBean) {
                                        // Same status mapping as the group callback above; a
                                        // change to one should be made in both.
                                        boolean grabAll = grabRpBean.getHasLeft() == 0 ? true : false;
                                        int envelopeStatus = grabRpBean.getEnvelopeStatus();
                                        switch (envelopeStatus) {
                                            case 1:
                                                RedPacketUtil.getInstance().refreshRedPacketStatusUiForNoMessage(grabAll ? 1 : 0, uid, friendId);
                                                break;
                                            case 2:
                                            case 3:
                                                RedPacketUtil.getInstance().refreshRedPacketStatusUi(envelopeStatus, uid, friendId);
                                                break;
                                            default:
                                                if (grabRpBean.isHadGrabRp()) {
                                                    //已领取红包，发送反馈消息
                                                    RedPacketUtil.getInstance().sendRedPacketFeedBack(grabAll ? 1 : 0, login.getUserName(), content.getRedPackjetId(), uid, friendId, friendName);
                                                }

                                        }
                                    }
                                });
                    }
                }
            }

        }
    }
}
