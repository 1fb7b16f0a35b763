/*
 * Keeps one process-wide instance that links the red-packet library (JrmfClient, JrmfRpClient) to
 * RongIM conversations. obtain stores the current conversation target, type and activity, which
 * sendRedPacket, sendRedPacketFeedBack and the status updates read later, so it has to run first.
 * initData reads the library's partner id and token from the stored user-centre JSON, initialises
 * the library and pushes the user's name and avatar to it. Packet state and feedback summaries are
 * stored by rewriting the JSON extra of saved messages, found by UID. After a state write
 * succeeds, the open ConversationActivity's message adapter is redrawn through the weak activity
 * reference.
 */
package com.rentedex.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jrmf360.rplib.JrmfRpClient;
import com.jrmf360.rplib.bean.EnvelopeBean;
import com.jrmf360.rplib.http.model.BaseModel;
import com.jrmf360.tools.JrmfClient;
import com.jrmf360.tools.http.OkHttpModelCallBack;
import com.rentedex.cmp.R;
import com.ralvevik.cmp.cmpex.CMPErrorCode;
import com.ralvevik.cmp.entity.CMPResultCallback;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.ui.fragment.main.manager.MsgDataManager;
import com.ralvevik.cmp.utiles.LogUtils;
import com.ralvevik.redpacket.RedPacketMessage;
import com.ralvevik.rongyun.activity.ConversationActivity;
import com.ralvevik.rongyun.utile.RongUtile;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketUtil {
    /**
     * Created by the first getInstance(Context) call with a non-null context; until then both
     * getInstance overloads return null.
     */
    private static RedPacketUtil ourInstance=null;
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private Context context;
    /**
     * Static and weak, so a closed conversation screen can be collected; get() then returns null.
     */
    private static WeakReference<Activity> activityWeakReference=null;
    private String partnerid="";
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    /**
     * Member count for the current conversation; 1 for any conversation that is not a group.
     */
    private int groupNum = 1;

    /**
     * userId, userName and userIcon are set by initData and stay empty until it finds a logged-in
     * user.
     */
    private String userId="";
    private String userName="";
    private String userIcon ="";
    private String thirdToken="";

    private RedPacketUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the instance without creating it, so it gives null before any getInstance(Context)
     * call.
     */
    public static RedPacketUtil getInstance() {
        return ourInstance;
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed it from each creating an instance. A null
     * context returns null only while no instance exists; after that the argument is ignored.
     */
    public static RedPacketUtil getInstance(Context context) {
        if (ourInstance == null) {
            if(context == null){
                return null;
            }
            synchronized (RedPacketUtil.class) {
                if (ourInstance == null) {
                    ourInstance = new RedPacketUtil(context);
                }
            }
        }
        return ourInstance;
    }

    /**
     * Call this whenever a conversation is shown. It replaces the target, type and activity that
     * later sends and state refreshes use, then recounts groupNum for the new target.
     */
    public void obtain(String targetId,Conversation.ConversationType mType, Activity activity) {
        activityWeakReference = new WeakReference<Activity>(activity);
        mTargetId=targetId;
        mConversationType=mType;
        updateMemberNum();

    }

    /**
     * The group count arrives asynchronously. Until onSuccess runs, and on error, groupNum keeps
     * its previous value: 1 initially, or the count from the earlier conversation. A count that
     * arrives after another conversation has been opened is dropped.
     */
    public void updateMemberNum() {
        if(mConversationType==Conversation.ConversationType.GROUP){
            // Held final so the callback can compare the id it asked about with the mTargetId that
            // is current when the reply arrives.
            final String groupId = mTargetId;
            RongUtile.getGroupMemberByGID(mTargetId, new CMPResultCallback<List<UserInfo>>() {
                @Override
                public void onSuccess(List<UserInfo> userInfos) {
                    if(mConversationType==Conversation.ConversationType.GROUP && TextUtils.equals(groupId, mTargetId)){
                        groupNum=userInfos.size();
                    }
                }

                @Override
                public void onError(CMPErrorCode cmpErrorCode) {

                }
            });
        }else {
            // Private and other non-group conversations count as one member, with no lookup.
            groupNum=1;
        }
    }

    /**
     * Does nothing without the stored user-centre JSON. If jrmf_partnerid or jrmf_token is
     * missing, getString throws; the catch skips library setup but the user fields below are still
     * filled.
     */
    public void initData(){
        JSONObject jsonObject=CMPUserInfoManager.getUcInfoJsonObj();
        if(jsonObject!=null){
            try {
                partnerid=jsonObject.getString("jrmf_partnerid");
                thirdToken=jsonObject.getString("jrmf_token");
                JrmfClient.init(context, partnerid,context.getString(R.string.redpacket));
                JrmfClient.dynamicVail(true);
                JrmfClient.registJrmfUserInfoProvider(new JrmfUserInfoProvider());

            } catch (Exception e) {
                e.printStackTrace();
            }
            com.ralvevik.cmp.entity.UserInfo thisUser=CMPUserInfoManager.getUserInfo();
            if(thisUser!=null){
                userId=thisUser.getUserID();
                userName=thisUser.getUserName();
                ServerInfo serverInfo= ServerInfoManager.getServerInfo();
                if(serverInfo!=null){
                    // For user ID 42 this yields
                    // "<serverurl>/rentedex/rest/orgMember/avatar/42?maxWidth=100". Without server
                    // info, userIcon keeps its previous value.
                    userIcon=serverInfo.getServerurl()+"/rentedex/rest/orgMember/avatar/"+thisUser.getUserID()+"?maxWidth=100";
                }
                // The profile push is skipped without a token, for example when jrmf_token was
                // missing and thirdToken kept its previous value, which starts out empty.
                if(!TextUtils.isEmpty(thirdToken)){
                    JrmfRpClient.updateUserInfo(userId, thirdToken, userName, userIcon, new OkHttpModelCallBack<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            // onSuccess can carry a rejected update, so isSuccess picks the log
                            // line.
                            if (baseModel.isSuccess()) {
                                LogUtils.i("更新用户信息成功");
                            } else {
                                LogUtils.e("更新用户信息失败"+baseModel.respmsg);
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            LogUtils.e("更新用户信息失败"+s);
                        }
                    });
                }
            }
        }
    }

    public int getGroupNum() {
        return groupNum;
    }

    /**
     * Null before obtain and after the stored activity has been collected.
     */
    public Activity getMyActivity() {
        return activityWeakReference == null ? null : activityWeakReference.get();
    }

    /**
     * Builds a red-packet message from the envelope the library returned in data and sends it to
     * the conversation set by obtain. The second sendMessage argument is push text: "<userName>:"
     * plus the reminder string in private chats, and "<userName>(<conversation title>):" plus the
     * reminder in other chats.
     */
    public void sendRedPacket(Intent data) {
        Message message;
        EnvelopeBean info = JrmfRpClient.getEnvelopeInfo(data);
        RedPacketMessage rpMessage = RedPacketMessage.obtain(info);
        message = Message.obtain(mTargetId, mConversationType, rpMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);

        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            RongIM.getInstance().sendMessage(message, getInstance().getUserName()+":"+context.getString(R.string.redpacket_tag_remind), null, (IRongCallback.ISendMessageCallback) null);
        } else {
            // Non-private packets are sent only while the stored activity is a
            // ConversationActivity, because its title goes into the push text; otherwise nothing
            // is sent.
            if(activityWeakReference.get() instanceof ConversationActivity){
                RongIM.getInstance().sendMessage(message, getInstance().getUserName()+"("+((ConversationActivity)activityWeakReference.get()).getConversationTitle()+"):"+context.getString(R.string.redpacket_tag_remind), null, (IRongCallback.ISendMessageCallback) null);
            }
        }
    }

    /**
     * Maps the state it receives to the state it writes: 2 becomes 3, and 3 becomes 2 whether or
     * not senderId is the current user. Other states write nothing. Each write redraws the
     * adapter. senderId is read only when the state is not 2.
     */
    public void refreshRedPacketStatusUi(final int redPacketState, final String redPacketId, String senderId){
        if (redPacketState == 2) {
            refreshRedPacketStatusUi(redPacketId,3,true);
        } else {
            if (senderId.equals(CMPUserInfoManager.getUserInfo().getUserID())){
                if(redPacketState==3){
                    refreshRedPacketStatusUi(redPacketId,2,true);
                }
            }else if(redPacketState==3){
                refreshRedPacketStatusUi(redPacketId,2,true);
            }
        }
    }

    /**
     * With isEnd 1, the packet's sender gets state 2 and every other user gets 1. Any other isEnd
     * writes 1, so isEnd 0 gives 1 for every sender.
     */
    public void refreshRedPacketStatusUiForNoMessage(final int isEnd, final String redPacketId, String senderId){
        if(isEnd ==1){
            if (senderId.equals(CMPUserInfoManager.getUserInfo().getUserID())){
                refreshRedPacketStatusUi(redPacketId,2,true);
            }else{
                refreshRedPacketStatusUi(redPacketId,1,true);
            }
        }else {
            refreshRedPacketStatusUi(redPacketId,1,true);
        }
    }

    /**
     * Sends a directional feedback message about the packet whose message UID is
     * redPacketTagMsgId. It sets that message's summary and updates the packet's state without
     * redrawing, then adds a local copy through MsgDataManager.
     */
    public void sendRedPacketFeedBack(final int isEnd, String redPacketTitle, String redPacketTagId,final String redPacketTagMsgId,final String senderId,String senderName) {
      final RedPacketFeedbackMessage simpleRedPacketFeedbackMessage = RedPacketFeedbackMessage.obtain(redPacketTitle, isEnd, redPacketTagId,redPacketTagMsgId, senderId, senderName);
        String[] toUserIds;
        // If the current user sent the packet, only the sender receives the feedback and the state
        // becomes 2 when isEnd is 1, otherwise 1. For another user's packet, the sender and the
        // current user both receive it and the state becomes 1.
        if(senderId.equals(CMPUserInfoManager.getUserInfo().getUserID())){
            simpleRedPacketFeedbackMessage.setSummary(context.getResources().getString(R.string.redpacket_feedback_status1));
            toUserIds = new String[]{senderId};
            refreshRedPacketStatusUi(redPacketTagMsgId,isEnd ==1?2:1,false);
        }else{
            simpleRedPacketFeedbackMessage.setSummary(String.format(context.getResources().getString(R.string.redpacket_feedback_status2),senderName));
            toUserIds = new String[]{senderId, CMPUserInfoManager.getUserInfo().getUserID()};
            refreshRedPacketStatusUi(redPacketTagMsgId,1,false);
        }
        // Captured as final because both send callbacks run later and store it.
        final String summaryText = simpleRedPacketFeedbackMessage.getSummary();

        StringBuffer uiserIdsBuffer = new StringBuffer();
        for (String toUserId : toUserIds) {
            uiserIdsBuffer.append( toUserId).append(",");
        }
        // Joins the ids with commas and drops the trailing comma: sender "a" and current user "b"
        // give "a,b". toUserIds holds one or two entries, so there is always a character to
        // remove.
        final String userIds = uiserIdsBuffer.deleteCharAt(uiserIdsBuffer.length()-1).toString();

        // Only onSuccess and onError act. After success, the summary is saved on the sent message,
        // found by its UID.
        RongIM.getInstance().sendDirectionalMessage(mConversationType, mTargetId, simpleRedPacketFeedbackMessage, toUserIds, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                refreshPacketFeedbackSummary(message.getUId(),summaryText);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // On failure, this message's conversation type and target, the recipient list and
                // the summary are written into its extra under the keys below.
                RedPacketFeedbackMessage content = (RedPacketFeedbackMessage) message.getContent();
                try {
                    // If content.extra cannot be parsed as JSON, the exception is printed and
                    // nothing is stored.
                    JSONObject extra = new JSONObject(content.extra);
                    extra.put("mConversationType",message.getConversationType().getValue());
                    extra.put("mTargetId",message.getTargetId());
                    extra.put("mUserIds",userIds);
                    extra.put("mSummaryText",summaryText);
                    RongIMClient.getInstance().setMessageExtra(message.getMessageId(), extra.toString(), null);
                }catch (JSONException e){
                    e.printStackTrace();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });

        // A separate Message with the same target, type and content as the one sent, handed to
        // MsgDataManager.addRongMessage.
        Message message = Message.obtain(mTargetId, mConversationType, simpleRedPacketFeedbackMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        MsgDataManager.addRongMessage(message, 0);
    }

    /**
     * Applies an incoming feedback message from senderId. It returns true after setting the
     * summary and updating the tagged packet's state. It returns false when the content has no
     * packet sender, or when neither senderId nor the packet's sender is the current user.
     */
    public boolean insertRedPacketFeedBackMessage(Message message,String senderId, Message.ReceivedStatus receivedStatus) {
        RedPacketFeedbackMessage content = (RedPacketFeedbackMessage)message.getContent();
        if (content.getRedPacketSenderId()==null){
            return false;
        }
        // Feedback sent by the current user: another user's packet gets the status2 summary and
        // state 1, and the user's own packet gets the status1 summary and state 2 when isEnd is 1,
        // otherwise 1.
        if (senderId.equals(CMPUserInfoManager.getUserInfo().getUserID())) {
            if(!content.getRedPacketSenderId().equals(senderId)){
                content.setSummary(String.format(context.getResources().getString(R.string.redpacket_feedback_status2),content.getRedPacketSenderName()));
                refreshRedPacketStatusUi(content.getTagMsgId(),1,true);
            }else{
                content.setSummary(context.getResources().getString(R.string.redpacket_feedback_status1));
                refreshRedPacketStatusUi(content.getTagMsgId(),content.isEnd() ==1?2:1,true);
            }

            refreshPacketFeedbackSummary(message.getUId(), content.getSummary());
            return true;
        } else {
            if (!content.getRedPacketSenderId().equals(senderId)){
                // Another user's feedback on the current user's packet gets the status3 summary.
                // The state becomes 2 only when isEnd is 1; otherwise it is left unchanged.
                if(content.getRedPacketSenderId().equals(CMPUserInfoManager.getUserInfo().getUserID())) {
                    content.setSummary(String.format(context.getResources().getString(R.string.redpacket_feedback_status3),content.getContent()));
                    if(content.isEnd()==1){
                        refreshRedPacketStatusUi(content.getTagMsgId(),2,true);
                    }

                    refreshPacketFeedbackSummary(message.getUId(), content.getSummary());
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Looks the message up by UID and, only if its content is a RedPacketMessage, writes
     * redPacketStatus under "redPacketState" in its extra JSON, keeping the other keys. A failed
     * lookup, another content type or unparseable extra leaves the message unchanged.
     */
    private void refreshRedPacketStatusUi(String messageUid, final int redPacketStatus, final boolean isRefresh){
        RongIMClient.getInstance().getMessageByUid(messageUid, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (message !=null && message.getContent() instanceof RedPacketMessage){
                    RedPacketMessage redPacketMessage = (RedPacketMessage) message.getContent();
                    try {
                        JSONObject extra = new JSONObject(redPacketMessage.extra);
                        extra.put("redPacketState",redPacketStatus);
                        RongIMClient.getInstance().setMessageExtra(message.getMessageId(), extra.toString(), new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // Redraws only when the caller asked for it and the stored
                                // activity is still a live ConversationActivity.
                                if (getMyActivity() != null && isRefresh && getMyActivity() instanceof ConversationActivity) {
                                    ((ConversationActivity)getMyActivity()).getFragment().getMessageAdapter().notifyDataSetChanged();
                                }
                            }
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }catch (JSONException e){
                        e.printStackTrace();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Same lookup and rewrite as the state update, but for feedback messages and the "summary"
     * key, with no redraw. Lookup and write failures are silent.
     */
    public void refreshPacketFeedbackSummary(String messageUid, final String summary){
        RongIMClient.getInstance().getMessageByUid(messageUid, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (message !=null && message.getContent() instanceof RedPacketFeedbackMessage){
                    RedPacketFeedbackMessage redPacketMessage = (RedPacketFeedbackMessage) message.getContent();
                    try {
                        JSONObject extra = new JSONObject(redPacketMessage.extra);
                        extra.put("summary",summary);
                        RongIMClient.getInstance().setMessageExtra(message.getMessageId(), extra.toString(), null);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public String getThirdToken() {
        return thirdToken;
    }

    /**
     * Avatar URL built in initData; empty until server info was available.
     */
    public String getHeadIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Context getContext() {
        return context;
    }
}
