/*
 * Keeps one process-wide helper that ties red-packet sending and status tracking to the Rong IM
 * conversation that is currently open. obtain stores the conversation target, type and activity,
 * which sendRedPacket and sendRedPacketFeedBack later read; updateMemberNum caches the group size.
 * initData loads the partner id, token and profile from the stored user info and registers them
 * with the red-packet client. A packet's state is saved as the integer "redPacketState" in the
 * JSON extra of the original red-packet message, which is looked up by UID. The summary shown for
 * a feedback message is saved under "summary" in the same way. Every Rong lookup and write here is
 * asynchronous, so list redraws happen later, inside callbacks.
 */
package com.ralvevik.redpacket;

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

/**
 * 红包辅助类
 */
public class RedPacketUtil {
    /**
     * Type and target of the conversation last passed to obtain. Every send reads them, and the
     * stale-result check in updateMemberNum compares against them.
     */
    private Conversation.ConversationType mConversationType;

    private String partnerid = "";
    private String mTargetId;
    /**
     * Cached member count reported by getGroupNum; it is 1 for any conversation that is not a
     * group.
     */
    private int groupNum = 1;

    private Context context;
    private static RedPacketUtil ourInstance = null;
    /**
     * A static weak reference, so the singleton does not keep a closed activity alive. Its get()
     * returns null once the activity has been collected.
     */
    private static WeakReference<Activity> activityWeakReference = null;

    private String userId = "";//赋值为用户id

    private String userName = "";//用户服务器名称

    private String userIcon = "";//用户头像

    private String thirdToken = "";

    /**
     * Only the application context is kept, so the long-lived singleton never holds an activity.
     */
    private RedPacketUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static RedPacketUtil getInstance() {
        return ourInstance;
    }

    /**
     * Double-checked creation. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance. A null
     * context before creation returns null instead of failing.
     */
    public static RedPacketUtil getInstance(Context context) {
        if (ourInstance == null) {
            if (context == null) {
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
     * Call this when a conversation opens, before sending. sendRedPacket and sendRedPacketFeedBack
     * use the target, type and activity stored here.
     */
    public void obtain(String groupId, Conversation.ConversationType conversationType, Activity context) {
        activityWeakReference = new WeakReference<>(context);
        mTargetId = groupId;
        mConversationType = conversationType;
        updateMemberNum();
    }

    /**
     * Group size arrives in a callback, so until it does (or if it fails) groupNum keeps its
     * previous value; any non-group conversation counts as 1. A count that arrives after another
     * conversation has been opened is dropped.
     */
    public void updateMemberNum() {
        if (mConversationType == Conversation.ConversationType.GROUP) {
            // The target is captured so the callback can compare it with whatever mTargetId holds
            // when the result arrives.
            final String groupId = mTargetId;
            RongUtile.getGroupMemberByGID(mTargetId, new CMPResultCallback<List<UserInfo>>() {
                @Override
                public void onSuccess(List<UserInfo> list) {//写入群成员数
                    if (mConversationType == Conversation.ConversationType.GROUP && TextUtils.equals(groupId, mTargetId)) {
                        groupNum = list.size();
                    }
                }

                @Override
                public void onError(CMPErrorCode cmpErrorCode) {
                }
            });
        } else {
            groupNum = 1;
        }
    }

    /**
     * Does nothing when there is no stored user JSON. getString throws if a key is absent; the
     * catch then skips client setup, and the fields keep their earlier values. The profile step
     * below still runs.
     */
    public void initData() {
        JSONObject jsonObject = CMPUserInfoManager.getUcInfoJsonObj();
        if (jsonObject != null) {
            try {
                partnerid = jsonObject.getString("jrmf_partnerid");
                thirdToken = jsonObject.getString("jrmf_token");
                JrmfClient.init(context, partnerid, context.getString(R.string.redpacket));
                JrmfClient.dynamicVail(true);
                JrmfClient.registJrmfUserInfoProvider(new JrmfUserInfoProvider());
            } catch (Exception e) {
                e.printStackTrace();
            }

            com.ralvevik.cmp.entity.UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            if (userInfo != null) {
                userId = userInfo.getUserID();
                userName = userInfo.getUserName();
                ServerInfo server = ServerInfoManager.getServerInfo();
                if (server != null) {
                    // The avatar URL is the server base URL plus a fixed avatar path, the user id
                    // and a maxWidth=100 query. Without server info, userIcon keeps its previous
                    // value.
                    userIcon = server.getServerurl() + "/rentedex/rest/orgMember/avatar/" + userInfo.getUserID() + "?maxWidth=100";
                }
                // The profile is pushed to the red-packet service only when a token is known. The
                // outcome is only logged.
                if (!TextUtils.isEmpty(thirdToken)) {
                    JrmfRpClient.updateUserInfo(userId, thirdToken, userName, userIcon, new OkHttpModelCallBack<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            if (baseModel.isSuccess()) {
                                LogUtils.i("更新用户信息成功");
                            } else {
                                LogUtils.e("更新用户信息失败" + baseModel.respmsg);
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            LogUtils.e("更新用户信息失败" + s);
                        }
                    });
                }
            }
        }
    }

    public int getGroupNum() {
        return groupNum;
    }

    public Activity getMyActivity() {
        if (activityWeakReference == null) {
            return null;
        } else {
            return activityWeakReference.get();
        }
    }

    /**
     * 根据回调来的数据集合，创建消息内容，发送消息文字消息
     *
     * @param data
     */
    public void sendRedPacket(Intent data) {
        // The envelope details come from the result Intent passed in and are wrapped as a
        // RedPacketMessage for the current target.
        EnvelopeBean envelopeBean = JrmfRpClient.getEnvelopeInfo(data);
        RedPacketMessage redPacketMessage = RedPacketMessage.obtain(envelopeBean);
        Message m = Message.obtain(mTargetId, mConversationType, redPacketMessage);
        m.setMessageDirection(Message.MessageDirection.SEND);
        // Private chats push "name:remind". Other types insert the conversation title in
        // parentheses, and that title is read from ConversationActivity, so when the held activity
        // is any other type nothing is sent.
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            RongIM.getInstance().sendMessage(m, getInstance().getUserName() + ":" + context.getString(R.string.redpacket_tag_remind), (String) null, (IRongCallback.ISendMessageCallback) null);
        } else {
            if (activityWeakReference.get() instanceof ConversationActivity) {
                RongIM.getInstance().sendMessage(m, getInstance().getUserName() + "(" + ((ConversationActivity) activityWeakReference.get()).getConversationTitle() + "):" + context.getString(R.string.redpacket_tag_remind), (String) null, (IRongCallback.ISendMessageCallback) null);
            }
        }
    }

    //刷新列表红包ui状态
    public void refreshRedPacketStatusUi(int envelopeStatus, String messageId, String senderId) {
        // Envelope status 2 stores state 3, and status 3 stores state 2 whoever sent the packet.
        // Any other status leaves the message as it is. Each update redraws the list.
        if (envelopeStatus == 2) {
            refreshRedPacketStatusUi(messageId, 3, true);
        } else if (senderId.equals(CMPUserInfoManager.getUserInfo().getUserID())) {//自己发的红包
            if (envelopeStatus == 3) {
                refreshRedPacketStatusUi(messageId, 2, true);
            }
        } else {
            if (envelopeStatus == 3) {
                refreshRedPacketStatusUi(messageId, 2, true);
            }
        }

    }

    //刷新列表红包ui状态
    public void refreshRedPacketStatusUiForNoMessage(int isEnd, String messageId, String senderId) {
        // isEnd 1 stores state 2 for the user's own packet and state 1 for someone else's. Any
        // other isEnd stores state 1.
        if (isEnd == 1) {
            if (senderId.equals(CMPUserInfoManager.getUserInfo().getUserID())) {
                refreshRedPacketStatusUi(messageId, 2, true);
            } else {
                refreshRedPacketStatusUi(messageId, 1, true);
            }
        } else {
            refreshRedPacketStatusUi(messageId, 1, true);
        }

    }

    /**
     * 发送红包反馈消息
     *
     * @param isEnd
     * @param userName
     * @param redPackjetId
     * @param messageId
     * @param senderId
     * @param senderName
     */
    public void sendRedPacketFeedBack(final int isEnd, String userName, String redPackjetId, String messageId, String senderId, String
            senderName) {
        final RedPacketFeedbackMessage redPacketFeedbackMessage = RedPacketFeedbackMessage.obtain(userName, isEnd, redPackjetId, messageId, senderId, senderName);
        //定向发送的用户
        String[] sourceUids;
        // If the current user sent the packet, the summary is status1, only that user receives it,
        // and the state becomes 2 when isEnd is 1, otherwise 1. Otherwise the summary is status2
        // with the sender's name, both the sender and the current user receive it, and the state
        // becomes 1. Neither refresh redraws the list.
        if (senderId.equals(CMPUserInfoManager.getUserInfo().getUserID())) {
            redPacketFeedbackMessage.setSummary(context.getResources().getString(R.string.redpacket_feedback_status1));
            sourceUids = new String[]{senderId};
            refreshRedPacketStatusUi(messageId, isEnd == 1 ? 2 : 1, false);
        } else {
            redPacketFeedbackMessage.setSummary(String.format(context.getResources().getString(R.string.redpacket_feedback_status2), senderName));
            sourceUids = new String[]{senderId, CMPUserInfoManager.getUserInfo().getUserID()};
            refreshRedPacketStatusUi(messageId, 1, false);
        }

        // Final copies are kept so the send callbacks can use the summary and recipients.
        final String summaryText = redPacketFeedbackMessage.getSummary();
        StringBuffer sb = new StringBuffer();
        for (String s : sourceUids) {
            sb.append(s).append(",");
        }
        // Joins the recipients and drops the trailing comma, e.g. {"a","b"} gives "a,b,", then
        // "a,b". The array always has at least one id, so the buffer is never empty here.
        final String userIdsString = sb.deleteCharAt(sb.length() - 1).toString();
        // A directional send reaches only the listed users. On success, the summary is saved in
        // the extra of the sent message, found by its UID.
        RongIM.getInstance().sendDirectionalMessage(mConversationType, mTargetId, redPacketFeedbackMessage, sourceUids, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                refreshPacketFeedbackSummary(message.getUId(), summaryText);
            }

            // Writes the failed message's conversation type and target, the recipients and the
            // summary into its extra. If extra is not valid JSON, the exception is swallowed and
            // nothing is stored.
            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                RedPacketFeedbackMessage messageContent = (RedPacketFeedbackMessage) message.getContent();
                JSONObject extra = null;
                try {
                    extra = new JSONObject(messageContent.extra);
                    extra.put("mConversationType", message.getConversationType().getValue());
                    extra.put("mTargetId", message.getTargetId());
                    extra.put("mUserIds", userIdsString);
                    extra.put("mSummaryText", summaryText);
                    RongIMClient.getInstance().setMessageExtra(message.getMessageId(), extra.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A separate local copy, marked as sent, is also handed to MsgDataManager.
        Message m = Message.obtain(mTargetId, mConversationType, redPacketFeedbackMessage);
        m.setMessageDirection(Message.MessageDirection.SEND);
        MsgDataManager.addRongMessage(m, 0);
    }

    /**
     * 收到红包反馈消息
     *
     * @param message
     */
    public boolean insertRedPacketFeedBackMessage(Message message, String senderId, Message.ReceivedStatus receivedStatus) {
        // Returns true when the feedback involves the current user as grabber or as packet sender.
        // It returns false when the packet sender id is missing, or when the feedback only
        // involves other users.
        boolean isSender = false;
        RedPacketFeedbackMessage messageContent = (RedPacketFeedbackMessage) message.getContent();
        if (messageContent.getRedPacketSenderId() == null) {
            return isSender;
        }
        // The current user grabbed the packet. For someone else's packet, the summary is status2
        // with that sender's name and the state becomes 1. For the user's own packet, the summary
        // is status1 and the state becomes 2 if finished, otherwise 1.
        if (senderId.equals(CMPUserInfoManager.getUserInfo().getUserID())) {
            //反馈消息是自己发的
            if (!messageContent.getRedPacketSenderId().equals(senderId)) {
                messageContent.setSummary(String.format(context.getResources().getString(R.string.redpacket_feedback_status2), messageContent.getRedPacketSenderName()));
                refreshRedPacketStatusUi(messageContent.getTagMsgId(), 1, true);
            } else {
                messageContent.setSummary(context.getResources().getString(R.string.redpacket_feedback_status1));
                refreshRedPacketStatusUi(messageContent.getTagMsgId(), messageContent.isEnd() == 1 ? 2 : 1, true);
            }
            isSender = true;
            refreshPacketFeedbackSummary(message.getUId(), messageContent.getSummary());
        } else {
            // Someone else grabbed the current user's packet. The summary is status3 with the
            // feedback content, and the state changes to 2 only once the packet is finished.
            if (!messageContent.getRedPacketSenderId().equals(senderId) && messageContent.getRedPacketSenderId().equals(CMPUserInfoManager.getUserInfo().getUserID())) {
                //别人抢了自己发的红包
                messageContent.setSummary(String.format(context.getResources().getString(R.string.redpacket_feedback_status3), messageContent.getContent()));
                isSender = true;
                if (messageContent.isEnd() == 1) {
                    refreshRedPacketStatusUi(messageContent.getTagMsgId(), 2, true);
                }
                refreshPacketFeedbackSummary(message.getUId(), messageContent.getSummary());
            }
        }
        return isSender;

    }

    /**
     * 更新红包
     *
     * @param messageUId
     * @param redPacketState
     */
    private void refreshRedPacketStatusUi(final String messageUId, final int redPacketState, final boolean isRefresh) {
        // Fetches the message by UID and updates only RedPacketMessage contents. Lookup errors,
        // missing messages and an extra that cannot be parsed all end without a write. The list is
        // redrawn only when isRefresh is set and the held activity is a ConversationActivity.
        RongIMClient.getInstance().getMessageByUid(messageUId, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(final Message message) {
                if (message != null && message.getContent() instanceof RedPacketMessage) {
                    final RedPacketMessage redPacketMessage = (RedPacketMessage) message.getContent();
                    JSONObject extra = null;
                    try {
                        extra = new JSONObject(redPacketMessage.extra);
                        //红包状态
                        extra.put("redPacketState", redPacketState);
                        RongIMClient.getInstance().setMessageExtra(message.getMessageId(), extra.toString(), new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (getMyActivity() != null && isRefresh) {
                                    if (getMyActivity() instanceof ConversationActivity) {
                                        ((ConversationActivity) getMyActivity()).getFragment().getMessageAdapter().notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    //刷新列表反馈消息
    public void refreshPacketFeedbackSummary(final String messageUId, final String summaryText) {
        // Like the state update, but it stores "summary" on a RedPacketFeedbackMessage and never
        // redraws the list.
        RongIMClient.getInstance().getMessageByUid(messageUId, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(final Message message) {
                if (message != null && message.getContent() instanceof RedPacketFeedbackMessage) {
                    RedPacketFeedbackMessage redPacketFeedbackMessage = (RedPacketFeedbackMessage) message.getContent();
                    JSONObject extra = null;
                    try {
                        extra = new JSONObject(redPacketFeedbackMessage.extra);
                        extra.put("summary", summaryText);
                        RongIMClient.getInstance().setMessageExtra(message.getMessageId(), extra.toString(), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }


    public String getThirdToken() {
        return thirdToken;
    }

    public String getHeadIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * This is the application context, not an activity.
     */
    public Context getContext() {
        return context;
    }
}
