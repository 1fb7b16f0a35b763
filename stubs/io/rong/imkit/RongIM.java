/* Stand-in for the RongCloud IMKit (io.rong.imkit.RongIM): the UI kit's entry. It runs over
 * RongIMClient: registers message types and item providers (read from their annotations), keeps the
 * user/group info providers and screen listeners, applies the send listener to every send and opens
 * the conversation screen through rong://<package>/conversation/<type>?targetId=&title= intents. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    /**
     * Only NOT_CONNECTED exists in this stub, while IMKit's enum names particular causes, such as
     * not being in the group or being on the receiver's blacklist.
     */
    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    public interface OnSendMessageListener {
        /** Answers the message to send (possibly changed), or null to cancel it. */
        Message onSend(Message message);

        /** errorCode is null when the message went out. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    private static final RongIM instance = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static ConversationBehaviorListener behaviorListener;

    private OnSendMessageListener sendListener;
    private boolean attachUserInfo;

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context, String appKey) {
        RongIMClient.init(context, appKey);
        RongContext.init(context);
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(FileMessage.class);
        registerMessageType(GroupNotificationMessage.class);
        // Received messages go to the app's listener, then to the open conversation screens.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                boolean handled = receiveListener != null && receiveListener.onReceived(message, left);
                EventBus.getDefault().post(message);
                return handled;
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** The provider draws the bodies named by its ProviderTag; a later one replaces an earlier. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentType) {
        return templates.get(contentType);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    /** The app asks for no caching (false): every lookup goes to the provider. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored here, while in IMKit passing true makes the kit cache the
        // provider's answers.
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        // isCacheGroupInfo is ignored in the same way, so every group lookup goes to the provider.
        groupInfoProvider = provider;
    }

    /** The user as the app's provider answers it, or null. */
    public static UserInfo findUserInfo(String userId) {
        return userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
    }

    public static Group findGroupInfo(String groupId) {
        return groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    /** One line for a body: its provider's summary, a text's content, else its type name. */
    public static String summaryOf(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = templates.get(content.getClass());
        if (provider != null) {
            CharSequence summary = provider.getContentSummary(content);
            return summary == null ? "" : summary.toString();
        }
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return "[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]";
    }

    static Intent conversationIntent(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        return new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        start(context, conversationIntent(context, type, targetId, title));
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startDiscussionChat(Context context, String targetDiscussionId, String title) {
        startConversation(context, Conversation.ConversationType.DISCUSSION, targetDiscussionId, title);
    }

    public void startConversationList(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getApplicationInfo().packageName
                + "/conversationlist")).setPackage(context.getPackageName()));
    }

    public void startSubConversationList(Context context, Conversation.ConversationType type) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getApplicationInfo().packageName
                + "/subconversationlist?type=" + type.getName())).setPackage(context.getPackageName()));
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().addMemberToDiscussion(discussionId, userIds, callback);
    }

    public void removeMemberFromDiscussion(String discussionId, String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeMemberFromDiscussion(discussionId, userId, callback);
    }

    /** The stand-in screen shows no new-message icon. */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    /** The stand-in screen shows no unread-count icon. */
    public void enableUnreadMessageIcon(boolean enable) {
    }

    /** The stand-in screen has no @-member picker, so group members are never asked for. */
    public void setGroupMembersProvider(IGroupMembersProvider provider) {
    }

    public void setMessageAttachedUserInfo(boolean state) {
        attachUserInfo = state;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    /** The client while connected, else null. */
    public RongIMClient getRongIMClient() {
        RongIMClient client = RongIMClient.getInstance();
        return client.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED ? client : null;
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getLatestMessages(type, targetId, count, callback);
    }

    /** pushContent/pushData would go to offline receivers' push notices; this server keeps the message instead. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(message, null, false, callback);
    }

    /** A picture or file: its file is uploaded before the message goes out. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(message, null, true, callback);
    }

    /** Sends to the listed members of the conversation only. */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                      String[] userIds, String pushContent, String pushData,
                                      IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are dropped here as well, while IMKit uses them for the push
        // notice shown to offline receivers.
        send(Message.obtain(targetId, type, content), userIds, false, callback);
    }

    private void send(Message message, String[] userIds, boolean media, final IRongCallback.ISendMessageCallback callback) {
        if (sendListener != null) {
            message = sendListener.onSend(message);
            if (message == null) return;
        }
        if (attachUserInfo && message.getContent().getUserInfo() == null) {
            message.getContent().setUserInfo(findUserInfo(getCurrentUserId()));
        }
        IRongCallback.ISendMessageCallback sent = new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                if (callback != null) callback.onSuccess(m);
                if (sendListener != null) sendListener.onSent(m, null);
                EventBus.getDefault().post(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(m, errorCode);
                // Every send error is reported as NOT_CONNECTED, whatever the client's errorCode,
                // while IMKit passes a code that matches the client's error.
                if (sendListener != null) sendListener.onSent(m, SentMessageErrorCode.NOT_CONNECTED);
                EventBus.getDefault().post(m);
            }
        };
        if (media) RongIMClient.getInstance().sendMediaMessage(message, sent);
        else RongIMClient.getInstance().send(message, userIds, sent);
    }
}
