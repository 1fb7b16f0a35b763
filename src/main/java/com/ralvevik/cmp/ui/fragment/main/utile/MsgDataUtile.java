/*
 * Keeps the message list's conversation rows in the conversation.realm database, one
 * ConversationInfo per cId with an attached Msg holding the latest message, and updates the
 * message tab badge from them. Server categories, Rong IM messages and local UC chat messages are
 * each written through updateRow. It opens the database, finds or creates the row, makes sure the
 * Msg exists and runs a RowWriter inside one transaction. After Rong messages with left 0 and
 * after every UC message, setConversationBadgeByRealm sums the unread counts and broadcasts the
 * badge to ShowNavBroadReciever.
 */
package com.ralvevik.cmp.ui.fragment.main.utile;

import android.content.Intent;

import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.database.Msg;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.rongyun.utile.RongUtile;
import com.ralvevik.uc.AppContext;
import com.ralvevik.uc.bean.ChatMessage;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description| 消息列表的数据：每个会话一行 ConversationInfo，保存在 conversation.realm 中
 */
public class MsgDataUtile {
    /**
     * 服务器（V5）消息
     */
    public static final int TYPE_V5 = 0;
    /**
     * Rows of this type are treated as server rows too: cleanAll_V5_Message deletes them along
     * with TYPE_V5.
     */
    public static final int TYPE_V5_1 = 1;
    /**
     * 融云会话
     */
    public static final int TYPE_RONG = 2;
    /**
     * 本地聊天(UC)
     */
    public static final int TYPE_UC = 4;
    /**
     * 群通知汇总行的id和类型名
     */
    public static final String GROUP_MESSAGE = "groupMessage";

    /**
     * Builds a fresh configuration on every call. Because the name and schema version are the same
     * each time, all methods open the same Realm file.
     */
    public static RealmConfiguration getConversationRealmConfiguration() {
        return new RealmConfiguration.Builder().name("conversation.realm").schemaVersion(1).build();
    }

    /**
     * Callback that edits one row inside updateRow's open transaction; it may assume info and
     * info.getLastestMsg() are non-null.
     */
    private interface RowWriter {
        void write(Realm realm, ConversationInfo info);
    }

    /**
     * 在一个事务中改写cId对应的行；create为true时没有则新建
     */
    private static void updateRow(String cId, boolean create, RowWriter writer) {
        // Each call opens its own instance, and the finally block closes it even when the writer
        // throws.
        Realm realm = Realm.getInstance(getConversationRealmConfiguration());
        try {
            realm.beginTransaction();
            ConversationInfo info = realm.where(ConversationInfo.class).equalTo("cId", cId).findFirst();
            if (info == null && create) {
                // createObject is given the cId as the primary-key value. This is only reached
                // when create is true, so clearContent, setTop and clearUpdataUnRead never add
                // rows for unknown ids.
                info = realm.createObject(ConversationInfo.class, cId);
            }
            if (info != null) {
                // Newly created rows, and older rows without a Msg, get an empty one, so every
                // writer can call getLastestMsg() without a null check.
                if (info.getLastestMsg() == null) {
                    info.setLastestMsg(realm.createObject(Msg.class));
                }
                writer.write(realm, info);
            }
            // The commit runs even when no row was found or created, leaving an empty transaction.
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * oa消息清空全部
     */
    public static void cleanAll_V5_Message() {
        Realm realm = Realm.getInstance(getConversationRealmConfiguration());
        try {
            realm.beginTransaction();
            // Both deletes commit together in one transaction.
            realm.where(ConversationInfo.class).equalTo("type", TYPE_V5).findAll().deleteAllFromRealm();
            realm.where(ConversationInfo.class).equalTo("type", TYPE_V5_1).findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * 保存服务器的消息分类 [{appId, appName, unreadCount, senderName, content, createTime}]
     */
    public static void saveConversationFromV5(JSONArray jsonArray) {
        // Each array element creates or updates the row keyed by its appId; elements that are not
        // JSON objects are skipped. Unlike the IM paths, no badge is recounted here.
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject item = jsonArray.optJSONObject(i);
            if (item == null) {
                continue;
            }
            updateRow(item.optString("appId"), true, new RowWriter() {
                @Override
                public void write(Realm realm, ConversationInfo info) {
                    info.setType(TYPE_V5);
                    // The unread count is overwritten with the server's value, not incremented.
                    // optInt and optLong give 0 when a key is missing or not a number, so such an
                    // item shows no unread messages and a zero timestamp.
                    info.setUnreadCount(item.optInt("unreadCount"));
                    info.setTimestamp(item.optLong("createTime"));
                    info.setIsvisible(true);
                    Msg msg = info.getLastestMsg();
                    msg.setFromId(item.optString("appId"));
                    msg.setAppName(item.optString("appName"));
                    msg.setSenderName(item.optString("senderName"));
                    msg.setContent(item.optString("content"));
                }
            });
        }
    }

    /**
     * 融云消息：群通知进“群消息”一行，其他按会话目标一行；收到的未读消息未读数加一
     */
    public static void saveConversationFromIMRong(final Message message, int left) {
        // Group notifications from any group share the single GROUP_MESSAGE row. Every other
        // message is keyed by its target id, so all messages of one private or group chat update
        // one row.
        final MessageContent content = message.getContent();
        final boolean isGroupNotification = content instanceof GroupNotificationMessage;
        final String cId = isGroupNotification ? GROUP_MESSAGE : message.getTargetId();
        updateRow(cId, true, new RowWriter() {
            @Override
            public void write(Realm realm, ConversationInfo info) {
                Msg msg = info.getLastestMsg();
                info.setType(TYPE_RONG);
                info.setIsvisible(true);
                // Falls back to the local clock when the message carries no sent time (0 or less).
                info.setTimestamp(message.getSentTime() > 0 ? message.getSentTime() : System.currentTimeMillis());
                // Only received messages raise the count, and a null received status counts as
                // unread. For example, a row at 2 that receives an unread message goes to 3, while
                // a sent message leaves it at 2.
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && (message.getReceivedStatus() == null || !message.getReceivedStatus().isRead())) {
                    info.setUnreadCount(info.getUnreadCount() + 1);
                }
                msg.setFromId(message.getSenderUserId());
                msg.setContent(getContentSummary(content));
                if (isGroupNotification) {
                    msg.setAppType(GROUP_MESSAGE);
                    msg.setSenderName("群消息");
                } else {
                    msg.setAppType(message.getConversationType().getName());
                    String title = getConversationTitle(message);
                    // A known title always replaces the name. Without one, an existing name is
                    // kept, and only a row with no name falls back to the target id. For example,
                    // a private chat whose user is unknown first shows its target id, then
                    // switches to the name once it is known.
                    if (title != null || msg.getSenderName() == null) {
                        msg.setSenderName(title != null ? title : message.getTargetId());
                    }
                }
            }
        });
        // The badge is recounted only when left is 0; any other value leaves the badge to a later
        // call.
        if (left == 0) {
            setConversationBadgeByRealm();
        }
    }

    /**
     * 会话标题：群名，或对方的名字；不知道时为null
     */
    private static String getConversationTitle(Message message) {
        // Group titles come from RongUtile's group lookup; an unknown group gives null.
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUtile.getGroupInfo(message.getTargetId());
            return group == null ? null : group.getName();
        }
        // For other chats, a received message's embedded sender name is used first. Sent messages,
        // and ones without a name, fall back to looking up the target id.
        UserInfo userInfo = message.getContent().getUserInfo();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && userInfo != null && userInfo.getName() != null) {
            return userInfo.getName();
        }
        userInfo = RongUtile.getUserInfo(message.getTargetId());
        return userInfo == null ? null : userInfo.getName();
    }

    /**
     * 消息摘要：注册的显示模板给出的摘要，文本消息为其内容
     */
    @SuppressWarnings("unchecked")
    private static String getContentSummary(MessageContent content) {
        // Uses the display template registered with RongContext for this content class. When
        // RongContext is not initialised or no template exists, a text message gives its text and
        // every other type gives an empty summary.
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance() == null ? null
                : RongContext.getInstance().getMessageTemplate(content.getClass());
        if (provider != null) {
            CharSequence summary = provider.getContentSummary(content);
            return summary == null ? "" : summary.toString();
        }
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
    }

    /**
     * 本地聊天(UC)的消息都进 "uc" 一行
     */
    public static void saveConversationFromUC(final ChatMessage message) {
        // All UC chats share one "uc" row. Each message adds one unread and replaces the shown
        // sender and body, and the badge is then recounted at once.
        updateRow("uc", true, new RowWriter() {
            @Override
            public void write(Realm realm, ConversationInfo info) {
                info.setType(TYPE_UC);
                info.setIsvisible(true);
                info.setTimestamp(message.getTime());
                info.setUnreadCount(info.getUnreadCount() + 1);
                Msg msg = info.getLastestMsg();
                msg.setAppType("uc");
                msg.setFromId(message.getFrom());
                msg.setSenderName(message.getFrom());
                msg.setContent(message.getBody());
            }
        });
        setConversationBadgeByRealm();
    }

    /**
     * 清空会话的最后一条消息内容和未读数，行保留
     */
    public static void clearContent(String cId) {
        // create is false, so an unknown cId changes nothing. The row stays visible with an empty
        // preview and zero unread, and the badge is not recounted here.
        updateRow(cId, false, new RowWriter() {
            @Override
            public void write(Realm realm, ConversationInfo info) {
                info.setUnreadCount(0);
                info.getLastestMsg().setContent("");
            }
        });
    }

    /**
     * Deletes every row with this cId; finding none is not an error.
     */
    public static void delete(String cId) {
        Realm realm = Realm.getInstance(getConversationRealmConfiguration());
        try {
            realm.beginTransaction();
            realm.where(ConversationInfo.class).equalTo("cId", cId).findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Only resets the unread count and leaves the preview text as it is; the badge is not
     * recounted here.
     */
    public static void clearUpdataUnRead(String cId) {
        updateRow(cId, false, new RowWriter() {
            @Override
            public void write(Realm realm, ConversationInfo info) {
                info.setUnreadCount(0);
            }
        });
    }

    /**
     * 置顶/取消置顶：置顶时以当前时间排序，越晚置顶越靠前
     */
    public static void setTop(String cId) {
        updateRow(cId, false, new RowWriter() {
            @Override
            public void write(Realm realm, ConversationInfo info) {
                // Works as a toggle. A positive topSort means pinned and is reset to 0; otherwise
                // the current time in milliseconds is stored, so a row pinned later gets a larger
                // value than one pinned earlier.
                info.setTopSort(info.getTopSort() > 0 ? 0 : System.currentTimeMillis());
            }
        });
    }

    /**
     * 消息页签的红点：有未读消息（免打扰的融云会话除外）时显示
     */
    public static void setConversationBadgeByRealm() {
        int unread = 0;
        Realm realm = Realm.getInstance(getConversationRealmConfiguration());
        try {
            // Only visible rows count. Rong rows with do-not-disturb on are skipped; the check
            // uses the conversation type name stored in Msg.appType and the cId as target id.
            for (ConversationInfo info : realm.where(ConversationInfo.class).equalTo("isvisible", true).findAll()) {
                if (info.getType() == TYPE_RONG && info.getLastestMsg() != null
                        && RongUtile.isNotDisturb(RongUtile.getConversationTypeByName(info.getLastestMsg().getAppType()), info.getcId())) {
                    continue;
                }
                unread += info.getUnreadCount();
            }
        } finally {
            realm.close();
        }
        // Sent with appID "55". show is true for any positive total: unread counts of 0 and 3 give
        // true, and all zeros give false.
        Intent intent = new Intent("CMP.ShowNavBroadReciever");
        intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_Badge);
        intent.putExtra("appID", "55");
        intent.putExtra("show", unread > 0);
        AppContext.getInstance().sendBroadcast(intent);
    }
}
