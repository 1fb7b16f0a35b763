/*
 * Static helpers around the Rong IM client. They keep chat user and group data in the default
 * Realm and conversation mute state in memory. upGroupInfo stores group lists from the server, and
 * handlerUnUseMessage saves user names and portraits from incoming messages. getGroupInfo,
 * getUserInfo and getGroupMemberByGID read that data back, falling back to a server request or a
 * built avatar URL. refAllConversationNStatus fetches mute flags asynchronously and isNotDisturb
 * reads them synchronously, so a query made before the callbacks return reports not muted.
 */
package com.ralvevik.rongyun.utile;

import android.net.Uri;
import android.text.TextUtils;

import com.ralvevik.cmp.cmpex.CMPErrorCode;
import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.entity.CMPResultCallback;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.ui.fragment.main.utile.MsgDataUtile;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.rongyun.data.RongGroupInfoRealm;
import com.ralvevik.rongyun.data.RongUserInfoRealm;
import com.ralvevik.rongyun.message.CMPReadedMessage;
import com.ralvevik.uc.utils.CMPLog;

import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融云辅助：用户、群组信息缓存（Realm），会话免打扰状态，消息扩展信息
 */
public class RongUtile {
    /**
     * 免打扰的会话，键为 "会话类型值:targetId"
     */
    private static final Map<String, Boolean> notDisturbMap = new ConcurrentHashMap<>();

    /**
     * 保存服务器返回的群列表 [{groupId, groupName, members:[id...]}]
     */
    public static void upGroupInfo(JSONArray groups) {
        // All groups are written in one transaction and rows are replaced by groupId; groups
        // absent from this list are not deleted and stay cached.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (group == null) {
                    continue;
                }
                RongGroupInfoRealm info = new RongGroupInfoRealm();
                info.setGroupId(group.optString("groupId"));
                info.setGroupName(group.optString("groupName"));
                JSONArray members = group.optJSONArray("members");
                StringBuilder ids = new StringBuilder();
                // Member ids are joined with commas, e.g. ["a","b","c"] becomes "a,b,c"; a missing
                // members array gives an empty value.
                for (int j = 0; members != null && j < members.length(); j++) {
                    if (j > 0) {
                        ids.append(",");
                    }
                    ids.append(members.optString(j));
                }
                info.setMembers(ids.toString());
                realm.copyToRealmOrUpdate(info);
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * 缓存的群信息，没有时为null
     */
    public static Group getGroupInfo(String groupId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            RongGroupInfoRealm info = realm.where(RongGroupInfoRealm.class).equalTo("groupId", groupId).findFirst();
            // The name is read inside the try, before close invalidates the managed object; the
            // Group has no portrait.
            return info == null ? null : new Group(groupId, info.getGroupName(), null);
        } finally {
            realm.close();
        }
    }

    /**
     * 缓存的用户信息（来自该用户发来的消息），没有时为null
     */
    public static UserInfo getUserInfo(String userId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            RongUserInfoRealm info = realm.where(RongUserInfoRealm.class).equalTo("userId", userId).findFirst();
            // Converted to the client's UserInfo before close, because the managed object cannot
            // be used after the Realm is closed.
            return info == null ? null : new UserInfo(userId, info.getName(), Uri.parse(info.getPortraitUri()));
        } finally {
            realm.close();
        }
    }

    /**
     * Each call opens its own transaction and replaces the row by userId, so the most recent
     * message's name and portrait win.
     */
    private static void saveUserInfo(UserInfo userInfo) {
        RongUserInfoRealm info = new RongUserInfoRealm();
        info.setUserId(userInfo.getUserId());
        info.setName(userInfo.getName());
        // 消息没有带头像时用服务器上的人员头像
        info.setPortraitUri(userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : avatarUrl(userInfo.getUserId()));
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(info);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    private static String avatarUrl(String userId) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String serverUrl = serverInfo == null ? "" : serverInfo.getServerurl();
        // With no server info the prefix is empty and only the path part remains; the user id goes
        // into the path as given.
        return serverUrl + "/rentedex/rest/orgMember/avatar/" + userId + "?maxWidth=100";
    }

    /**
     * 群成员：先取缓存的群，没有时向服务器请求我的群列表
     */
    public static void getGroupMemberByGID(final String groupId, final CMPResultCallback<List<UserInfo>> callback) {
        // A cached group answers at once on the caller's thread, without any request.
        List<UserInfo> members = getCachedGroupMembers(groupId);
        if (members != null) {
            callback.onSuccess(members);
            return;
        }
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null) {
            // Reports an error without a request when no server is configured.
            callback.onError(new CMPErrorCode(1000, "获取群成员失败", "no server"));
            return;
        }
        // On success the response's groups array is stored, and the cache is then read again for
        // the requested group.
        OkHttpRequestUtil.getAsync(serverInfo.getServerurl() + "/rentedex/rest/uc/rong/groups/mygroups?pageNo=100", new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    upGroupInfo(new JSONObject(result).getJSONArray("groups"));
                } catch (Exception e) {
                    CMPLog.e("获取群信息错误" + result);
                }
                List<UserInfo> members = getCachedGroupMembers(groupId);
                if (members != null) {
                    callback.onSuccess(members);
                } else {
                    callback.onError(new CMPErrorCode(1000, "获取群成员失败", "no group " + groupId));
                }
            }

            @Override
            public void onError(JSONObject error) {
                callback.onError(CMPToJsErrorEntityUtile.getCMPError(error));
            }
        });
    }

    /**
     * Reads the member string and closes the Realm before resolving ids, since getUserInfo opens
     * its own instance for each id.
     */
    private static List<UserInfo> getCachedGroupMembers(String groupId) {
        String ids;
        Realm realm = Realm.getDefaultInstance();
        try {
            RongGroupInfoRealm info = realm.where(RongGroupInfoRealm.class).equalTo("groupId", groupId).findFirst();
            if (info == null) {
                return null;
            }
            ids = info.getMembers();
        } finally {
            realm.close();
        }
        List<UserInfo> members = new ArrayList<>();
        // An empty member string yields an empty list; null is returned only when the group itself
        // is not cached.
        for (String id : TextUtils.isEmpty(ids) ? new String[0] : ids.split(",")) {
            UserInfo userInfo = getUserInfo(id);
            // Unknown users get a placeholder with a null name and the built avatar URL, e.g.
            // "a,b" with only a cached gives [cached a, placeholder b].
            members.add(userInfo != null ? userInfo : new UserInfo(id, null, Uri.parse(avatarUrl(id))));
        }
        return members;
    }

    /**
     * 会话类型名称（"private"、"group"...）对应的类型，没有时为null
     */
    public static Conversation.ConversationType getConversationTypeByName(String name) {
        // Linear match on the library's type names; an unknown or null name matches nothing and
        // returns null.
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 重新读取消息列表中所有融云会话的免打扰状态
     */
    public static void getAllConversationNStatus() {
        // Collects the ids first and closes the conversation Realm before the asynchronous
        // requests start.
        List<String> targetIds = new ArrayList<>();
        Realm realm = Realm.getInstance(MsgDataUtile.getConversationRealmConfiguration());
        try {
            for (ConversationInfo info : realm.where(ConversationInfo.class).equalTo("type", MsgDataUtile.TYPE_RONG).findAll()) {
                targetIds.add(info.getcId());
            }
        } finally {
            realm.close();
        }
        for (String targetId : targetIds) {
            refAllConversationNStatus(targetId);
        }
    }

    /**
     * 重新读取该目标各类型会话的免打扰状态
     */
    public static void refAllConversationNStatus(final String targetId) {
        // Sends one request per conversation type for this id; each answer is stored under the key
        // "type value:targetId".
        for (final Conversation.ConversationType type : Conversation.ConversationType.values()) {
            RongIM.getInstance().getConversationNotificationStatus(type, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus status) {
                    // Any status other than DO_NOT_DISTURB stores false, so a later unmute
                    // overwrites an earlier true.
                    notDisturbMap.put(type.getValue() + ":" + targetId, status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                }

                // On error the previous entry, if any, is kept.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * 会话是否设置了免打扰（按最近读取的状态）
     */
    public static boolean isNotDisturb(Conversation.ConversationType type, String targetId) {
        // A missing entry and a null type both read as not muted.
        return type != null && Boolean.TRUE.equals(notDisturbMap.get(type.getValue() + ":" + targetId));
    }

    /**
     * 把 map 合并进消息内容的 extra（JSON），保留 extra 中原有的键
     */
    public static void setMessageExp(Message message, Map<String, String> map) {
        MessageContent content = message.getContent();
        try {
            // 各种消息内容都有自己的 extra
            Method getExtra = content.getClass().getMethod("getExtra");
            // Content classes without public getExtra and setExtra(String) throw here, and the
            // message is left unchanged apart from a log line.
            Method setExtra = content.getClass().getMethod("setExtra", String.class);
            String extra = (String) getExtra.invoke(content);
            // Existing keys are kept and map keys overwrite equal ones, e.g. extra {"a":"1"}
            // merged with {a=2, b=3} gives {"a":"2","b":"3"}; an extra that is not JSON throws and
            // nothing is changed.
            JSONObject jsonObject = TextUtils.isEmpty(extra) ? new JSONObject() : new JSONObject(extra);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            setExtra.invoke(content, jsonObject.toString());
        } catch (Exception e) {
            CMPLog.e("设置消息扩展信息错误" + e.toString());
        }
    }

    /**
     * 不进消息列表的消息在这里处理，返回true；先记下消息带来的发送人信息。
     * 同步已读消息（自己在其他设备上读过）清掉该会话的未读数。
     */
    public static boolean handlerUnUseMessage(Message message) {
        MessageContent content = message.getContent();
        // Sender info is cached for every message carrying a user id, before the type check, so
        // messages kept out of the list still update names and portraits.
        if (content.getUserInfo() != null && content.getUserInfo().getUserId() != null) {
            saveUserInfo(content.getUserInfo());
        }
        if (content instanceof CMPReadedMessage) {
            String myId = RongIM.getInstance().getCurrentUserId();
            // Only read marks sent by the current user are applied; those from anyone else are
            // still swallowed by returning true.
            if (myId != null && myId.equals(message.getSenderUserId())) {
                try {
                    // extra must be JSON containing itemId; otherwise the exception is logged and
                    // nothing is cleared.
                    String itemId = new JSONObject(((CMPReadedMessage) content).getExtra()).getString("itemId");
                    MsgDataUtile.clearUpdataUnRead(itemId);
                    // The badge is recomputed after clearing so it reflects the new unread count.
                    MsgDataUtile.setConversationBadgeByRealm();
                } catch (Exception e) {
                    CMPLog.e("同步已读消息错误" + e.toString());
                }
            }
            return true;
        }
        // Every other content type returns false, so the caller goes on to handle it.
        return false;
    }
}
