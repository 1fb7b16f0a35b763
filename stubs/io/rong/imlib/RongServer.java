/* Stand-in for the RongCloud IM server (no SDK class of this name): a small in-process server. It
 * issues chat tokens, routes each message to its receivers, keeps messages for users who are not
 * connected until they connect, and holds discussion members and per-user conversation settings.
 * The app's RongIMClient is the one session it serves; other users act through send(). */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class RongServer {
    private static final Map<String, String> userByToken = new HashMap<>();
    private static final Map<String, String> tokenByUser = new HashMap<>();
    private static final Map<String, String> names = new HashMap<>();
    private static final Map<String, List<Message>> inbox = new HashMap<>();
    private static final Map<String, Set<String>> discussions = new HashMap<>();
    private static final Map<String, Conversation.ConversationNotificationStatus> settings = new HashMap<>();
    /** The user whose session is connected, or null. */
    private static String online;

    private RongServer() {
    }

    /** The user's chat token: issued on the first call, the same one after. */
    public static synchronized String getToken(String userId, String name) {
        names.put(userId, name);
        String token = tokenByUser.get(userId);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokenByUser.put(userId, token);
            userByToken.put(token, userId);
        }
        return token;
    }

    /**
     * A message from another user: to a user (PRIVATE, targetId = receiver), a group or a
     * discussion. The sender's user info goes with it, as a client with attached user info sends
     * it. A connected receiver gets it on the main looper at once, others at their next connect.
     */
    public static Message send(String fromUserId, Conversation.ConversationType type, String targetId, MessageContent content) {
        if (content.getUserInfo() == null) content.setUserInfo(new UserInfo(fromUserId, getName(fromUserId), null));
        Message m = Message.obtain(targetId, type, content);
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSenderUserId(fromUserId);
        route(m, null);
        return m;
    }

    /** Another client logs in as this user: the connected session, if it is this user's, is dropped. */
    public static synchronized void kick(String userId) {
        if (userId.equals(online)) {
            online = null;
            onMain(new Runnable() {
                @Override
                public void run() {
                    RongIMClient.getInstance().kicked();
                }
            });
        }
    }

    private static synchronized String getName(String userId) {
        return names.get(userId);
    }

    static synchronized String login(String token) {
        String userId = userByToken.get(token);
        if (userId != null) online = userId;
        return userId;
    }

    static synchronized void logout(String userId) {
        if (userId != null && userId.equals(online)) online = null;
    }

    static synchronized List<Message> takeInbox(String userId) {
        List<Message> waiting = inbox.remove(userId);
        return waiting == null ? Collections.<Message>emptyList() : waiting;
    }

    /**
     * Gives the message its uid and sent time and delivers it. Receivers: the listed users, else
     * the PRIVATE target, else the discussion's members, else (groups) every user with a token.
     * The sender never receives its own message.
     */
    static synchronized void route(final Message m, String[] userIds) {
        m.setUId(UUID.randomUUID().toString());
        m.setSentTime(System.currentTimeMillis());
        Collection<String> receivers;
        if (userIds != null) receivers = Arrays.asList(userIds);
        else if (m.getConversationType() == Conversation.ConversationType.PRIVATE) receivers = Collections.singleton(m.getTargetId());
        else if (discussions.containsKey(m.getTargetId())) receivers = discussions.get(m.getTargetId());
        else receivers = tokenByUser.keySet();
        for (String id : new ArrayList<>(receivers)) {
            if (id.equals(m.getSenderUserId())) continue;
            if (id.equals(online)) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        RongIMClient.getInstance().receive(m, 0);
                    }
                });
            } else {
                List<Message> waiting = inbox.get(id);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    inbox.put(id, waiting);
                }
                waiting.add(m);
            }
        }
    }

    static synchronized void addToDiscussion(String discussionId, String byUserId, List<String> userIds) {
        Set<String> members = discussions.get(discussionId);
        if (members == null) {
            members = new LinkedHashSet<>();
            members.add(byUserId);
            discussions.put(discussionId, members);
        }
        members.addAll(userIds);
    }

    static synchronized void removeFromDiscussion(String discussionId, String userId) {
        Set<String> members = discussions.get(discussionId);
        if (members != null) members.remove(userId);
    }

    static synchronized void setNotificationStatus(String userId, Conversation.ConversationType type, String targetId,
                                                   Conversation.ConversationNotificationStatus status) {
        settings.put(userId + "/" + type.getValue() + "/" + targetId, status);
    }

    static synchronized Conversation.ConversationNotificationStatus getNotificationStatus(String userId,
                                                                                          Conversation.ConversationType type, String targetId) {
        Conversation.ConversationNotificationStatus status = settings.get(userId + "/" + type.getValue() + "/" + targetId);
        return status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
