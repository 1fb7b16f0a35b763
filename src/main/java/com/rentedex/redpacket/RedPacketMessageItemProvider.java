/*
 * Draws red packet messages in a Rong IM chat and handles taps on them. newView inflates the
 * bubble and stores a ViewHolder as the view's tag. The public bindView reads that holder, works
 * out a state number and passes it to the private bindView, which picks background, icon, text
 * colour, status text and padding by direction and state. onItemClick opens the packet through
 * JrmfRpClient (group grab, single-chat detail or single-chat grab) and passes each grab result to
 * RedPacketUtil methods. getContentSummary returns one fixed string whatever the message holds.
 */
package com.rentedex.redpacket;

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
import com.ralvevik.redpacket.DensityUtil;
import com.ralvevik.redpacket.RedPacketMessage;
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
 *Description:红包消息样式
 */
@ProviderTag(messageContent = RedPacketMessage.class)
public class RedPacketMessageItemProvider extends IContainerItemProvider.MessageProvider<RedPacketMessage> {


    /**
     * Gets the red packet state from the "redPacketState" key in the message's extra JSON and
     * draws the bubble. If the extra is empty, the bubble is drawn as state 0 right away and
     * redrawn once the stored message has been fetched by UId, unless the view shows another
     * message by then. A malformed extra leaves the state at 0, because the exceptions are only
     * logged.
     */
    @Override
    public void bindView(View v, int position, RedPacketMessage content, UIMessage message) {
        // Final so the lookup callback below can reuse it after this method returns.
        final Message.MessageDirection messageDirection = message.getMessageDirection();
        final ViewHolder holder = (ViewHolder) v.getTag();
        // Set before the lookup starts, so a later bind of the same view overwrites it and a stale
        // callback sees the mismatch.
        holder.uId = message.getUId();
        int status = 0;
        try {
            if (!TextUtils.isEmpty(message.getExtra())) {
                JSONObject json = new JSONObject(message.getExtra());
                // A missing key or a non-integer value also throws here, so those cases end at
                // state 0 as well.
                status = json.getInt("redPacketState");
            }else{
                // The lookup is asynchronous, so the bindView call at the end of this method runs
                // first with state 0. This callback then redraws the same view later, if it still
                // shows this message.
                RongIMClient.getInstance().getMessageByUid(message.getUId(), new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        // The parameter shadows the outer message, so every read below uses the
                        // fetched copy.
                        try {
                            // The view was reused for another message meanwhile: left as it is.
                            if (!TextUtils.equals(message.getUId(), holder.uId)) return;
                            // The stored message may still have no extra; the bubble is then
                            // redrawn with state 0, as in the first pass.
                            if (!TextUtils.isEmpty(message.getExtra())) {
                                JSONObject json = new JSONObject(message.getExtra());
                                int status = json.getInt("redPacketState");
                                // Calls the private four-argument overload, not the public
                                // bindView, so no new lookup starts.
                                bindView(v,content,messageDirection,status);
                            }else{
                                bindView(v,content,messageDirection,0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the bubble keeps the state 0 look from the first
                    // pass.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Also runs after a caught exception, drawing with the value status had before the throw,
        // which is 0.
        bindView(v,content,messageDirection,status);
    }

    /**
     * Filled once in newView and reached through the view's tag, so one holder stays with a view
     * while the list reuses it.
     */
    class ViewHolder {
        TextView tag;
        ImageView icon;
        TextView message;
        LinearLayout content;
        TextView status;
        // UId of the message the view shows now
        String uId;
    }

    /**
     * Example: a received message with status 2 gets the left checked background, hint colour,
     * red_packet_max2, the checked-all text and 6dp left padding. Any status other than 0, 1 or 2,
     * such as 3, shows the overdue text.
     */
    private void bindView(View v,RedPacketMessage redPacketMessage, Message.MessageDirection messageDirection, int status){
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.message.setText(redPacketMessage.getContent());
        if(messageDirection== Message.MessageDirection.SEND){
            if(status==0){//未查看
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_right);
                if(redPacketMessage.getEnvelopeType() == 1){//单聊->接收
                    holder.status.setText(R.string.redpacket_receive);
                }else{
                    holder.status.setText(R.string.redpacket_check);//群聊
                }
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.dark_grey));
                holder.icon.setImageResource(R.drawable.red_packet_max);
            }else{//已查看
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_right_checked);
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.hint_color));
                holder.icon.setImageResource(R.drawable.red_packet_max2);
                if(status==1){
                    holder.status.setText(R.string.redpacket_check);
                }else if(status==2){
                    holder.status.setText(R.string.redpacket_checked_all);
                }else{
                    holder.status.setText(R.string.redpacket_overdue);
                }

            }
            // Each branch sets all four padding sides, so a reused view never keeps the padding
            // from the other direction.
            holder.content.setPadding(0,0, DensityUtil.dip2px(6),0);
        }else{
            if(status==0){//未查看
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_left);
                holder.status.setText(R.string.redpacket_receive);
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.dark_grey));
                holder.icon.setImageResource(R.drawable.red_packet_max);
            }else{//已查看
                holder.content.setBackgroundResource(R.drawable.bg_redpacket_left_checked);
                holder.tag.setTextColor(AppContext.getInstance().getResources().getColor(R.color.hint_color));
                holder.icon.setImageResource(R.drawable.red_packet_max2);
                if(status==1){
                    holder.status.setText(R.string.redpacket_checked);
                }else if(status==2){
                    holder.status.setText(R.string.redpacket_checked_all);
                }else{
                    holder.status.setText(R.string.redpacket_overdue);
                }
            }
            holder.content.setPadding(DensityUtil.dip2px(6),0, 0,0);
        }
    }

    @Override
    public void onItemClick(View view, int position, RedPacketMessage content, UIMessage message) {
        // With no logged-in user, a tap does nothing.
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if(userInfo!=null){
            //传入相关跳转信息
            String thirdToken = RedPacketUtil.getInstance().getThirdToken();
            // An empty token shows a toast and returns before any screen opens.
            if(TextUtils.isEmpty(thirdToken)){
                ToastUtils.showTopToast(RedPacketUtil.getInstance().getMyActivity(),"红包token为null");
                return;
            }
            // Kept for this click's callbacks, so a later click does not change it.
            final String uid = message.getUId();
            final Conversation.ConversationType mConversationType = message.getConversationType();
            // Sender id and name come from the content's extra JSON and fall back to empty strings
            // when absent.
            String senderId = JSONUtils.getString(content.getExtra(),"userId","");
            String senderName = JSONUtils.getString(content.getExtra(),"userName","");
            // Group packets always go through the grab flow, whatever the message direction, so
            // the sender of a group packet grabs too.
            if(mConversationType== Conversation.ConversationType.GROUP){//群聊
                JrmfRpClient.openGroupRp(RedPacketUtil.getInstance().getMyActivity(), userInfo.getUserID(),
                        thirdToken, userInfo.getUserName(),
                        RedPacketUtil.getInstance().getHeadIcon(), content.getRedPackjetId(), new GrabRpCallBack() {
                            @Override
                            public void grabRpResult(GrabRpBean rpBean) {
                                // True only when nothing is left; for example hasLeft 0 gives
                                // isEnd true, which is passed on as 1 below.
                                boolean isEnd = rpBean.getHasLeft()==0;
                                int status = rpBean.getEnvelopeStatus();
                                // Status 2 or 3 is passed through unchanged; status 1 sends only
                                // the isEnd flag; any other status sends feedback, and only if
                                // this user actually grabbed.
                                switch (status){
                                    case 2:
                                    case 3:
                                        //更新红包状态Ui
                                        RedPacketUtil.getInstance().refreshRedPacketStatusUi(status,uid,senderId);
                                        break;
                                    case 1:
                                        //更新红包状态Ui
                                        RedPacketUtil.getInstance().refreshRedPacketStatusUiForNoMessage(isEnd?1:0,uid,senderId);
                                        break;
                                    default:
                                        if(rpBean.isHadGrabRp()){//已领取
                                            //领取后发送消息
                                            RedPacketUtil.getInstance().sendRedPacketFeedBack(isEnd?1:0,
                                                    userInfo.getUserName(),content.getRedPackjetId(), uid,senderId,senderName);
                                        }
                                        break;
                                }
                            }
                        });
            }else{//单聊
                // The sender of a single-chat packet only sees its details; no callback is given,
                // so nothing updates after that screen.
                if(message.getMessageDirection()==Message.MessageDirection.SEND){//发送方，查看红包详情
                    JrmfRpClient.openRpDetail(RedPacketUtil.getInstance().getMyActivity(), userInfo.getUserID(),
                            thirdToken, content.getRedPackjetId(), userInfo.getUserName(),
                            RedPacketUtil.getInstance().getHeadIcon());
                }else{
                    //单聊领取红包
                    JrmfRpClient.openSingleRp(RedPacketUtil.getInstance().getMyActivity(), userInfo.getUserID(),
                            thirdToken, userInfo.getUserName(),
                            RedPacketUtil.getInstance().getHeadIcon(), content.getRedPackjetId(),  new GrabRpCallBack() {
                                @Override
                                public void grabRpResult(GrabRpBean rpBean) {
                                    // Same mapping of grab results as the group branch above.
                                    boolean isEnd = rpBean.getHasLeft()==0;
                                    int status = rpBean.getEnvelopeStatus();
                                    switch (status){
                                        case 2:
                                        case 3:
                                            //更新红包状态Ui
                                            RedPacketUtil.getInstance().refreshRedPacketStatusUi(status,uid,senderId);
                                            break;
                                        case 1:
                                            //更新红包状态Ui
                                            RedPacketUtil.getInstance().refreshRedPacketStatusUiForNoMessage(isEnd?1:0,uid,senderId);
                                            break;
                                        default:
                                            if(rpBean.isHadGrabRp()){//已领取
                                                //领取后发送消息
                                                RedPacketUtil.getInstance().sendRedPacketFeedBack(isEnd?1:0,
                                                        userInfo.getUserName(),content.getRedPackjetId(), uid,senderId,senderName);
                                            }
                                            break;
                                    }
                                }
                            });
                }
            }
        }
    }



    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.message_redpacket_item, null);
        ViewHolder holder = new ViewHolder();
        holder.content = view.findViewById(R.id.message_redpacket);
        holder.icon = view.findViewById(R.id.redpacket_message_icon);
        holder.message = view.findViewById(R.id.redpacket_message);
        holder.status = view.findViewById(R.id.redpacket_status);
        holder.tag = view.findViewById(R.id.redpacket_tag);
        // uId stays null until the first bind sets it.
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(RedPacketMessage data) {
        // The message data is ignored; every red packet shows the same summary text.
        return new SpannableString(RedPacketUtil.getInstance().getContext().getString(R.string.redpacket_tag_remind));
    }

}
