/* Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): the client of the in-process
 * RongServer. It connects by token, keeps each user's local message store, sends through the
 * server and hands received messages to the receive listener. Message files go through
 * FileTransferClient: uploaded before the message is sent, downloaded when it is received. */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.filetransfer.FileTransferClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    /**
     * Only four codes with no numeric values, where the SDK's ErrorCode has many codes, each with
     * getValue and a message.
     */
    public enum ErrorCode {
        NOT_INIT, NOT_CONNECTED, PARAMETER_ERROR, FILE_TRANSFER_ERROR
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class CreateDiscussionCallback extends ResultCallback<String> {
    }

    public interface ConnectionStatusListener {
        /**
         * Only three states, where the SDK also reports states such as connecting, network
         * unavailable and token incorrect.
         */
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: messages still waiting to be handed over after this one. */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();
    /** Registered message types by MessageTag value. */
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private String appKey;
    /** Where received files are downloaded. */
    private File cacheDir;
    private String userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    /** Local store: each user's messages in arrival order. */
    private final Map<String, List<Message>> stores = new HashMap<>();
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(Context context, String appKey) {
        instance.appKey = appKey;
        instance.cacheDir = context.getCacheDir();
    }

    /** The in-process server has no address; the navigation and file servers are not used. */
    public static void setServerInfo(String naviServer, String fileServer) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        // A class with no MessageTag stops here with a NullPointerException, where the SDK's
        // registerMessageType declares AnnotationNotFoundException.
        types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Server time minus local time: the in-process server shares this clock. */
    public long getDeltaTime() {
        return 0;
    }

    public void switchAppKey(String appKey) {
        this.appKey = appKey;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return userId;
    }

    /**
     * The token is checked and onSuccess is called before connect returns, where the SDK connects
     * in the background and answers later.
     */
    public void connect(String token, ConnectCallback callback) {
        if (appKey == null) {
            callback.onError(ErrorCode.NOT_INIT);
            return;
        }
        String id = RongServer.login(token);
        if (id == null) {
            callback.onTokenIncorrect();
            return;
        }
        userId = id;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        callback.onSuccess(id);
        List<Message> waiting = RongServer.takeInbox(id);
        for (int i = 0; i < waiting.size(); i++) {
            receive(waiting.get(i), waiting.size() - 1 - i);
        }
    }

    /** Leaves the server; messages for this user wait there until the next connect. */
    public void disconnect() {
        RongServer.logout(userId);
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        disconnect();
        userId = null;
    }

    void kicked() {
        setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        if (statusListener != null) statusListener.onChanged(s);
    }

    private boolean connected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    private List<Message> store() {
        List<Message> list = stores.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            stores.put(userId, list);
        }
        return list;
    }

    private static boolean persisted(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null || (tag.flag() & MessageTag.ISPERSISTED) != 0;
    }

    private void keep(Message m) {
        if (userId != null && persisted(m.getContent())) {
            m.setMessageId(++lastMessageId);
            store().add(m);
        }
    }

    /**
     * Stores the message as sent by the current user and routes it through the server; userIds,
     * when given, are the only receivers.
     */
    public void send(Message m, String[] userIds, IRongCallback.ISendMessageCallback callback) {
        attach(m, callback);
        deliver(m, userIds, callback);
    }

    /** Stores a picture or file message as sent, uploads its file, then sends it with the file's address. */
    public void sendMediaMessage(final Message m, final IRongCallback.ISendMessageCallback callback) {
        attach(m, callback);
        final MediaMessageContent media = (MediaMessageContent) m.getContent();
        FileTransferClient.upload(m, new ResultCallback<String>() {
            @Override
            public void onSuccess(String address) {
                media.setMediaUrl(Uri.parse(address));
                deliver(m, null, callback);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) callback.onError(m, errorCode);
            }
        });
    }

    private void attach(Message m, IRongCallback.ISendMessageCallback callback) {
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSenderUserId(userId);
        m.setSentTime(System.currentTimeMillis());
        keep(m);
        if (callback != null) callback.onAttached(m);
    }

    private void deliver(Message m, String[] userIds, IRongCallback.ISendMessageCallback callback) {
        if (!connected()) {
            if (callback != null) callback.onError(m, ErrorCode.NOT_CONNECTED);
            return;
        }
        RongServer.route(m, userIds);
        if (callback != null) callback.onSuccess(m);
    }

    /** Takes a message from the server: rebuilds its body from the wire bytes, stores it, hands it on. */
    void receive(Message sent, int left) {
        MessageContent content = sent.getContent();
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type = tag == null ? null : types.get(tag.value());
        if (type != null) {
            try {
                content = type.getConstructor(byte[].class).newInstance(content.encode());
            } catch (Exception e) {
                throw new IllegalStateException("cannot decode " + tag.value(), e);
            }
        }
        boolean isPrivate = sent.getConversationType() == Conversation.ConversationType.PRIVATE;
        Message m = Message.obtain(isPrivate ? sent.getSenderUserId() : sent.getTargetId(), sent.getConversationType(), content);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSenderUserId(sent.getSenderUserId());
        m.setSentTime(sent.getSentTime());
        m.setUId(sent.getUId());
        m.setReceivedStatus(new Message.ReceivedStatus(0));
        keep(m);
        if (content instanceof MediaMessageContent && ((MediaMessageContent) content).getMediaUrl() != null) download(m);
        if (receiveListener != null) receiveListener.onReceived(m, left);
    }

    /** Fetches a received message's file into the cache; once there, the body's local path names it. */
    private void download(Message m) {
        final MediaMessageContent media = (MediaMessageContent) m.getContent();
        FileTransferClient.download(m, new File(cacheDir, m.getUId()).getPath(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String path) {
                media.setLocalPath(Uri.fromFile(new File(path)));
            }

            @Override
            public void onError(ErrorCode errorCode) {
            }
        });
    }

    private static boolean same(Message m, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && m.getTargetId() != null && m.getTargetId().equals(targetId);
    }

    /** The newest count messages of the conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        // The answer comes before this returns, on the caller's thread, where the SDK answers
        // later on the main thread.
        List<Message> list = store();
        List<Message> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && out.size() < count; i--) {
            if (same(list.get(i), type, targetId)) out.add(list.get(i));
        }
        callback.onSuccess(out);
    }

    /** Answers null when no stored message has this uid; as the SDK, later, on the main looper. */
    public void getMessageByUid(String uid, final ResultCallback<Message> callback) {
        Message found = null;
        for (Message m : store()) {
            if (uid != null && uid.equals(m.getUId())) found = m;
        }
        final Message answer = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(answer);
            }
        });
    }

    Message find(int messageId) {
        for (Message m : store()) {
            if (m.getMessageId() == messageId) return m;
        }
        return null;
    }

    public void setMessageExtra(int messageId, String extra, ResultCallback<Boolean> callback) {
        Message m = find(messageId);
        if (m != null) m.setExtra(extra);
        if (callback == null) return;
        if (m != null) callback.onSuccess(true);
        else callback.onError(ErrorCode.PARAMETER_ERROR);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        for (Iterator<Message> it = store().iterator(); it.hasNext(); ) {
            if (same(it.next(), type, targetId)) it.remove();
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        for (int id : messageIds) {
            store().remove(find(id));
        }
        if (callback != null) callback.onSuccess(true);
    }

    /** The setting is kept per user on the server, so it needs a connection. */
    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus s,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (!connected()) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        RongServer.setNotificationStatus(userId, type, targetId, s);
        callback.onSuccess(s);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (!connected()) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        callback.onSuccess(RongServer.getNotificationStatus(userId, type, targetId));
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
        if (!connected()) {
            if (callback != null) callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        RongServer.addToDiscussion(discussionId, userId, userIds);
        if (callback != null) callback.onSuccess();
    }

    public void removeMemberFromDiscussion(String discussionId, String memberId, OperationCallback callback) {
        if (!connected()) {
            if (callback != null) callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        RongServer.removeFromDiscussion(discussionId, memberId);
        if (callback != null) callback.onSuccess();
    }
}
