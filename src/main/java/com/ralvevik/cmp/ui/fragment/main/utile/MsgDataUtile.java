package com.ralvevik.cmp.ui.fragment.main.utile;

import android.content.Intent;

import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.database.Msg;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.rongyun.utile.RongUtile;
import com.ralvevik.uc.AppContext;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表的数据（Realm中的 ConversationInfo，每个服务器的每个用户一份）。
 * type 0：应用消息，1：今日工作（1111，始终置顶），2：融云会话
 */
public class MsgDataUtile {

    public static RealmConfiguration getConversationRealmConfiguration() {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        com.ralvevik.cmp.entity.UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        String name = (serverInfo == null ? "" : serverInfo.getServerID()) + "_"
                + (userInfo == null ? "" : userInfo.getUserID()) + "_conversation.realm";
        return new RealmConfiguration.Builder().name(name).build();
    }

    private static void write(Realm.Transaction transaction) {
        Realm realm = Realm.getInstance(getConversationRealmConfiguration());
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }

    private static ConversationInfo find(Realm realm, String cId) {
        return realm.where(ConversationInfo.class).equalTo("cId", cId).findFirst();
    }

    /**
     * 置顶/取消置顶
     */
    public static void setTop(final String cId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ConversationInfo info = find(realm, cId);
                if (info != null) {
                    info.setTopSort(info.getTopSort() > 0 ? 0 : System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * 全量刷新前隐藏全部应用消息（置顶设置保留）
     */
    public static void cleanAll_V5_Message() {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (ConversationInfo info : realm.where(ConversationInfo.class).findAll()) {
                    if (info.getType() == 0 || info.getType() == 1) {
                        info.setIsvisible(false);
                        info.setUnreadCount(0);
                    }
                }
            }
        });
    }

    /**
     * 服务器的消息分类：[{appId, appName, unreadCount, senderName, createTime}]
     */
    public static void saveConversationFromV5(final JSONArray jsonArray) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item == null || !item.has("appId")) {
                        continue;
                    }
                    String cId = item.optString("appId");
                    boolean isTodayWork = "1111".equals(cId);
                    Msg msg = new Msg();
                    msg.setAppName(item.optString("appName"));
                    msg.setFromId(cId);
                    msg.setSenderName(item.optString("senderName"));
                    save(realm, cId, isTodayWork ? 1 : 0, msg, item.optLong("createTime"),
                            item.optInt("unreadCount"), isTodayWork ? Long.MAX_VALUE : 0);
                }
            }
        });
    }

    /**
     * 融云消息；left 为还没收到的条数，收完后更新角标
     */
    public static void saveConversationFromIMRong(final Message message, int left) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                String cId = message.getTargetId();
                String name = cId;
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    UserInfo userInfo = RongUtile.getUserInfo(cId);
                    if (userInfo != null) {
                        name = userInfo.getName();
                    }
                } else {
                    Group group = RongUtile.getGroupInfo(cId);
                    if (group != null) {
                        name = group.getName();
                    }
                }
                Msg msg = new Msg();
                msg.setAppType(message.getConversationType().getName());
                msg.setFromId(message.getSenderUserId());
                msg.setSenderName(name);
                ConversationInfo old = find(realm, cId);
                int unread = (old == null || !old.isIsvisible() ? 0 : old.getUnreadCount())
                        + (message.getMessageDirection() == Message.MessageDirection.RECEIVE ? 1 : 0);
                save(realm, cId, 2, msg, message.getSentTime(), unread, 0);
            }
        });
        if (left == 0) {
            setConversationBadgeByRealm();
        }
    }

    /**
     * 保存一行并显示；已有的行保留置顶
     */
    private static void save(Realm realm, String cId, int type, Msg msg, long timestamp, int unread, long topSort) {
        ConversationInfo old = find(realm, cId);
        ConversationInfo info = new ConversationInfo();
        info.setcId(cId);
        info.setType(type);
        info.setLastestMsg(msg);
        info.setTimestamp(timestamp);
        info.setUnreadCount(unread);
        info.setTopSort(old == null ? topSort : old.getTopSort());
        info.setIsvisible(true);
        realm.copyToRealmOrUpdate(info);
    }

    /**
     * 清空应用的消息：去掉这一行
     */
    public static void clearContent(final String appId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ConversationInfo info = find(realm, appId);
                if (info != null) {
                    info.deleteFromRealm();
                }
            }
        });
    }

    /**
     * 删除会话：隐藏这一行，有新消息时再显示
     */
    public static void delete(final String cId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ConversationInfo info = find(realm, cId);
                if (info != null) {
                    info.setIsvisible(false);
                    info.setUnreadCount(0);
                }
            }
        });
    }

    public static void clearUpdataUnRead(final String cId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ConversationInfo info = find(realm, cId);
                if (info != null) {
                    info.setUnreadCount(0);
                }
            }
        });
    }

    /**
     * 底部栏红点：今日工作有未读时待办（11），其它会话有未读时消息（55）
     */
    public static void setConversationBadgeByRealm() {
        boolean pending = false;
        boolean message = false;
        Realm realm = Realm.getInstance(getConversationRealmConfiguration());
        try {
            for (ConversationInfo info : realm.where(ConversationInfo.class).equalTo("isvisible", true).findAll()) {
                if (info.getUnreadCount() > 0) {
                    if ("1111".equals(info.getcId())) {
                        pending = true;
                    } else {
                        message = true;
                    }
                }
            }
        } finally {
            realm.close();
        }
        sendBadge("11", pending);
        sendBadge("55", message);
    }

    private static void sendBadge(String appID, boolean show) {
        Intent intent = new Intent("CMP.ShowNavBroadReciever");
        intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_Badge);
        intent.putExtra("appID", appID);
        intent.putExtra("show", show);
        AppContext.getInstance().sendBroadcast(intent);
    }
}
