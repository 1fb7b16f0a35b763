/*
 * Wraps the RongIM chat SDK behind one eagerly created singleton, so screens and plugin bridges
 * use the same entry points. initRong is the startup path. It checks the config, stores the token
 * and app key in shared preferences, and can point the SDK at a private server. It then runs init,
 * which registers push channels, message types, templates, a connection listener and an event-bus
 * handler. Next it runs connect, which on success installs user and group info providers and loads
 * group data over HTTP. The start* methods open chat screens only when isRongInit finds an SDK
 * context. Other methods forward to the SDK and turn its callbacks into Cordova CallbackContext or
 * CMPResultCallback results, and an inner listener passes incoming messages to the app's message
 * store.
 */
package com.ralvevik.rongyun;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.cmpex.CMPErrorCode;
import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.cmp.entity.CMPResultCallback;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.offlinecontacts.entity.CMPOfflineContactMember;
import com.ralvevik.cmp.plugins.offlinecontacts.manager.CMPOfflineContactManager;
import com.ralvevik.cmp.plugins.push.CmpPushManager;
import com.ralvevik.cmp.ui.fragment.main.manager.MsgDataManager;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.HandlerCommonErrorUtile;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.push.utile.DevTokenUtile;
import com.ralvevik.redpacket.RedPacketFeedbackMessage;
import com.ralvevik.redpacket.RedPacketFeedbackMessageItemProvider;
import com.ralvevik.redpacket.RedPacketMessage;
import com.ralvevik.redpacket.RedPacketMessageItemProvider;
import com.ralvevik.redpacket.RedPacketUtil;
import com.ralvevik.rongyun.entity.RongConfigEntity;
import com.ralvevik.rongyun.eventbus.CMPRongEventbusHandler;
import com.ralvevik.rongyun.message.CMPReadedMessage;
import com.ralvevik.rongyun.message.MOaMessage;
import com.ralvevik.rongyun.message.UcSystemMessage;
import com.ralvevik.rongyun.plugin.MyExtensionModule;
import com.ralvevik.rongyun.provider.CMPMOaMessageProvider;
import com.ralvevik.rongyun.provider.CMPRongGroupNotificationMessageItemProvider;
import com.ralvevik.rongyun.utile.GroupMessageUtile;
import com.ralvevik.rongyun.utile.RongUtile;
import com.ralvevik.uc.AppContext;
import com.ralvevik.uc.utils.CMPLog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云原生SDK单例类封装。
 * <p>
 * <p>目的是使融云融云原生SDK既可以在直接去掉原生融云聊天界面直接调用类似聊天列表和聊天页面直接调用的方法，
 * 又可以方便的使用原生SDK的方法调用，避免差生冗余代码。
 */
public class RongyunManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking or lazy
     * check.
     */
    private static final RongyunManager instance = new RongyunManager();
    private static final String TAG = RongyunManager.class.getSimpleName();
    /**
     * Static, so repeated init calls share one handler: init creates it only when null and
     * registers it with the SDK event bus only when it is not yet registered.
     */
    private static CMPRongEventbusHandler cmpRongEventbusHandler;

    /**
     * 融云管理类单例模式。因为融云SDK的连接和初始化操作都是基于全局的，单例的使用有有利于融云SDK的统一操作。
     *
     * @return
     */
    public static RongyunManager getInstance() {
        return instance;
    }

    /**
     * 缓存群聊信息
     */
    public void initAllGroupMessage() {
        // Without server info no request is made, so the cached group info stays as it was.
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            String baseURL = serverInfo.getServerurl();
            // The stored server URL is used as-is as a prefix to the fixed REST path and query.
            String aUrl = baseURL + "/rentedex/rest/uc/rong/groups/mygroups?pageNo=100";
            OkHttpRequestUtil.getAsync(aUrl, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    // An empty body is only logged, and the cached group info is left untouched.
                    if (TextUtils.isEmpty(result)) {
                        CMPLog.e("群信息为空");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only a top-level groups array is passed on. A response without it is
                            // ignored, and malformed JSON ends up in the catch below, which logs
                            // the raw body.
                            if (jsonObject.has("groups")) {
                                RongUtile.upGroupInfo(jsonObject.getJSONArray("groups"));
                            }
                        } catch (Exception e) {
                            CMPLog.e("启动聊天业务错误:" + result);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    // An HTTP failure is only logged with the error JSON; no retry is made.
                    CMPLog.e("获取群信息错误" + error.toString());
                }
            });
        }
    }

    /**
     * 开启单聊，与个人发起会话。
     *
     * @param context
     * @param targetUserId
     * @param title
     */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        // When the SDK context is missing, isRongInit shows a toast and returns false, so no chat
        // screen opens and the caller is not told.
        if (isRongInit(context)) {
            RongIM.getInstance().startPrivateChat(context, targetUserId, title);
        }
    }

    /**
     * 启动会话列表
     *
     * @param context
     */
    public void startConversationList(Context context) {
        // Guarded the same way as startPrivateChat: nothing opens until RongContext exists.
        if (isRongInit(context)) {
            RongIM.getInstance().startConversationList(context);
        }
    }

    /**
     * 启动子会话列表
     *
     * @param context
     * @param type
     */
    public void startSubConversationList(Context context, Conversation.ConversationType type) {
        // type chooses which aggregated list the SDK shows; the same init guard applies.
        if (isRongInit(context)) {
            RongIM.getInstance().startSubConversationList(context, type);
        }
    }

    /**
     * 与讨论组发起会话
     *
     * @param context
     * @param targetDiscussionId
     * @param title
     */
    public void startDiscussionChat(Context context, String targetDiscussionId, String title) {
        if (isRongInit(context)) {
            RongIM.getInstance().startDiscussionChat(context, targetDiscussionId, title);
        }
    }

    /**
     * 创建讨论组会话（空实现）
     */
    public void createDiscussionChat(Context context, List<String> targetUserIds, String title, RongIMClient.CreateDiscussionCallback callback) {

    }

    /**
     * 创建讨论组（空实现）
     */
    public void createDiscussion(String name, List<String> userIdList, RongIMClient.CreateDiscussionCallback callback) {

    }

    /**
     * 讨论组添加人员
     *
     * @param targetDiscussionId 讨论组id
     * @param userIds            添加的人员id
     * @param callback           结果回调
     */
    public void addMemberToDiscussion(String targetDiscussionId, List<String> userIds, RongIMClient.OperationCallback callback) {
        // Unlike the start* methods there is no isRongInit check, so this relies on RongIM having
        // been initialised already.
        RongIM.getInstance().addMemberToDiscussion(targetDiscussionId, userIds, callback);
    }

    /**
     * Joins a group from a share payload. jsonString must be JSON whose type field equals the one
     * accepted value; otherwise, or if parsing throws, the method returns without calling
     * cmpResultCallback. On a match it posts {"groupId": targetid} to the join endpoint. A reply
     * code of 200 or 6031 counts as success: it reports true and opens the group chat with an
     * empty title. Any other code reports error 1000 with the server's message.
     */
    public void addGroupByShareCode(final Context context, String jsonString, final CMPResultCallback<Boolean> cmpResultCallback) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String type = jsonObject.optString("type");
            if ("zhixin".equals(type)) {
                final String targetid = jsonObject.optString("targetid");
                JSONObject body = new JSONObject();
                body.put("groupId", targetid);
                ServerInfo serverInfo = ServerInfoManager.getServerInfo();
                // With no server info the prefix stays empty and the request goes to a relative
                // path.
                String serverUrl = "";
                if (serverInfo != null)
                    serverUrl = serverInfo.getServerurl();

                String path = serverUrl + "/rentedex/rest/uc/rong/groups/joinforqr";
                OkHttpRequestUtil.postAsync("", path, body.toString(), new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing code falls back to "500", which takes the failure branch.
                            String code = jsonObject.optString("code", "500");
                            // Example: a reply of {"code":"6031"} is handled like {"code":"200"}.
                            // The callback gets true first, then startGroupChat runs.
                            if ("200".equals(code) || "6031".equals(code)) {
                                if (cmpResultCallback != null)
                                    cmpResultCallback.onSuccess(true);
                                // The chat opens only if isRongInit passes, so on an uninitialised
                                // SDK the caller has already been told success while the user sees
                                // a toast.
                                startGroupChat(context, targetid, "");
                            } else {
                                // Example: a reply of {"code":"400","message":"full"} yields
                                // CMPErrorCode(1000, "full", "full"); without a message the fixed
                                // failure text is used for both.
                                String message = jsonObject.optString("message", "加入群聊失败");
                                if (cmpResultCallback != null)
                                    cmpResultCallback.onError(new CMPErrorCode(1000, message, message));
                            }
                        } catch (Exception e) {
                            // A success body that is not JSON is also reported as error 1000, with
                            // the exception text as the detail field.
                            if (cmpResultCallback != null)
                                cmpResultCallback.onError(new CMPErrorCode(1000, "加入群聊失败", e.toString()));
                        }
                    }

                    @Override
                    public void onError(JSONObject error) {
                        if (cmpResultCallback != null) {
                            // Transport or HTTP errors are converted by CMPToJsErrorEntityUtile
                            // rather than mapped to 1000.
                            cmpResultCallback.onError(CMPToJsErrorEntityUtile.getCMPError(error));
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 将成员从讨论组中移除。
     *
     * @param discussionId 讨论组ID
     * @param userId       用户ID
     * @param callback     结果回调
     */
    public void removeMemberFromDiscussion(String discussionId, String userId, RongIMClient.OperationCallback callback) {
        // Forwarded straight to the SDK with no init check, like addMemberToDiscussion.
        RongIM.getInstance().removeMemberFromDiscussion(discussionId, userId, callback);
    }

    /**
     * 创建群组（空实现）
     */
    public void createGroups() {

    }

    /**
     * 开启指定会话类型的会话
     */
    public void startChat(Context context, Conversation.ConversationType conversationType, String targetGroupId, String title) {
        if (isRongInit(context)) {
            // conversationType picks the kind of conversation screen; startGroupChat below is the
            // same call with GROUP fixed.
            RongIM.getInstance().startConversation(context, conversationType, targetGroupId, title);
        }
    }

    /**
     * 开启群聊会话。
     *
     * @param context
     * @param targetGroupId 群聊ID
     * @param title
     */
    public void startGroupChat(Context context, String targetGroupId, String title) {
        if (isRongInit(context)) {
            RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
        }
    }

    /**
     * 启用新消息提醒。
     *
     * @param enable
     */
    public void enableNewComingMessageIcon(boolean enable) {
        // Forwarded directly; initRong turns this on together with the unread-count indicator
        // right after connect.
        RongIM.getInstance().enableNewComingMessageIcon(enable);
    }

    /**
     * 启用未读消息数量提示。
     *
     * @param enable
     */
    public void enableUnreadMessageIcon(boolean enable) {
        RongIM.getInstance().enableUnreadMessageIcon(enable);
    }

    /**
     * 用自定义扩展模块替换融云SDK的默认扩展模块。
     */
    public void setMyExtensionModule() {
        // Searches the SDK's registered extension modules for the first DefaultExtensionModule
        // instance.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            // The swap happens only when such a module was found; with a null list or no match,
            // the registered modules stay as they are.
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }
    }

    /**
     * 初始化融云服务
     *
     */
    public void initRong(Context context, RongConfigEntity rongConfigEntity) throws Exception {
        // Token and app key must both be non-empty, or an exception is thrown before anything is
        // stored or initialised.
        String deployment = rongConfigEntity.getUc_deployment();
        String token = rongConfigEntity.getToken();
        String rongAppKey = rongConfigEntity.getUcRongAppKey();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(rongAppKey)) {
            throw new Exception("token or key is null");
        }
        // The previous app key is read before it is overwritten, so a key change can be detected a
        // few lines below.
        SharedPreferences sp = SpeechApp.getInstance().getSharedPreferences();
        String orgAppkey = sp.getString("m3_rong_appkey", "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TOKEN", token);
        editor.putString("m3_rong_appkey", rongAppKey);
        // apply writes to disk asynchronously, but the in-memory preferences already return the
        // new token and key.
        editor.apply();
        // The SDK is switched to the new key only when getDeltaTime is non-zero and the stored key
        // differs from the new one. An unchanged key never triggers a switch.
        if (RongIMClient.getInstance().getDeltaTime() != 0 && !orgAppkey.equals(rongAppKey)) {
            RongIMClient.getInstance().switchAppKey(rongAppKey);
        }
        // A private deployment needs both the service IP and the navigation port. They are joined
        // as ip + ":" + port and set as the server address before init runs; either one empty
        // throws.
        if ("private".equals(deployment)) {
            String ip = rongConfigEntity.getUc_rongservice_ip();
            String port = rongConfigEntity.getUc_rongservice_navi_port();
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
                throw new Exception("私有化 ip or port is null");
            } else {
                swtichToPrivate(rongAppKey, ip + ":" + port);
            }
        }
        // Order matters: the server address and app key are in place before init, init registers
        // message types before connect, and the receive listener is set before the connection
        // starts.
        getInstance().init(context, rongAppKey);
        RongIM.setOnReceiveMessageListener(new CMPRongReceiveMessageListener());
        getInstance().connect(context, token);
        getInstance().enableNewComingMessageIcon(true);
        getInstance().enableUnreadMessageIcon(true);
        //初始化红包数据
        RedPacketUtil.getInstance(context).initData();
        //设置自组件模块
        getInstance().setMyExtensionModule();
    }

    /**
     * 切换私有化
     *
     * @param appKey
     * @param url
     */
    public void swtichToPrivate(String appKey, String url) {
        // Only url is handed to RongIMClient.setServerInfo; initRong calls this before init.
        RongIMClient.setServerInfo(url, "");
    }

    /**
     * 初始化融云SDK
     *
     * @param context
     * @param appKey
     */
    public void init(Context context, String appKey) {
        //注册推送三方厂商
        RongPushClient.registerHWPush(context); //华为推送;
        // Vendor push channels are registered before RongIM.init, with the second vendor's app id
        // and token read through DevTokenUtile.
        RongPushClient.registerMiPush(context, DevTokenUtile.getXiaomiAppID(context), DevTokenUtile.getXiaomiToken(context));

        // Everything after this line needs the SDK initialised with appKey, so this call must stay
        // ahead of the registrations below.
        RongIM.init(context, appKey);
        //注册自定义的消息类型
        RongIM.registerMessageType(MOaMessage.class);
        RongIM.registerMessageType(UcSystemMessage.class);
        // CMPReadedMessage is the content that sendCMPReadedMessage sends, so it has to be
        // registered before any such send.
        RongIM.registerMessageType(CMPReadedMessage.class);
        // 注册红包消息
        RongIM.registerMessageType(RedPacketMessage.class);
        // Each red packet content type is registered next to its item provider, so the
        // conversation view has a template to render it.
        RongIM.getInstance().registerMessageTemplate(new RedPacketMessageItemProvider());
        RongIM.registerMessageType(RedPacketFeedbackMessage.class);
        RongIM.getInstance().registerMessageTemplate(new RedPacketFeedbackMessageItemProvider());
        //替换融云原生的群通知消息显示模板
        RongIM.registerMessageTemplate(new CMPRongGroupNotificationMessageItemProvider());
        //注册MOa消息的显示模板
        RongIM.registerMessageTemplate(new CMPMOaMessageProvider());
        /**
         * 连接状态监听，以获取连接相关状态
         */
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                // Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on; every other connection status
                // falls through the switch and is ignored.
                switch (connectionStatus) {
                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        JSONObject error = new JSONObject();
                        try {
                            // The kick is wrapped as an error JSON with code 1005 and handed to
                            // the shared HTTP error handler with the application context.
                            error.put("code", 1005);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the JSON cannot be built, the common handler is skipped for this
                            // event.
                            break;
                        }
                        HandlerCommonErrorUtile.handlerHttpRequestError(error, AppContext.getInstance());
                        break;
                }
            }
        });

        if (cmpRongEventbusHandler == null) {
            cmpRongEventbusHandler = new CMPRongEventbusHandler();
        }

        // This check keeps repeated init calls from registering the same handler on the event bus
        // a second time.
        if (!EventBus.getDefault().isRegistered(cmpRongEventbusHandler)) {
            EventBus.getDefault().register(cmpRongEventbusHandler);
        }
    }

    /**
     * Sends a login broadcast first, then connects only inside the app's main process, where the
     * current process name equals the package name. In any other process the broadcast is the only
     * effect.
     */
    public void connect(final Context context, final String token) {
        Intent intent = new Intent("com.rentedex.cmp.CmpToRongNotifacationReceiver");
        intent.putExtra("type", "m3_login");
        context.sendBroadcast(intent);
        String currentProcessName = SpeechApp.getCurProcessName(context.getApplicationContext());
        if (context.getApplicationInfo().packageName.equals(currentProcessName)) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
                 *                  2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {
                    // token失效，重新注册推送
                    CmpPushManager.registerRemoteNotification(context);
                    // A rejected token only re-registers remote notifications; connect is not
                    // retried here.
                    Log.d(TAG, "--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.d(TAG, "--onSuccess" + userid);
                    // On success the cached notification statuses are reloaded and group data is
                    // requested before the info providers are installed.
                    RongUtile.getAllConversationNStatus();
                    initAllGroupMessage();
                    // User info is built on demand for each requested id. The false flag goes to
                    // the SDK setter, which in the RongIM API tells it not to cache the returned
                    // info.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        /**
                         * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
                         *
                         * @param userId 被获取用户信息的用户 id。
                         * @return 用户信息，（注：由开发者提供用户信息）
                         */
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            // Offline contacts come first; ids not found there fall back to
                            // RongUtile.getUserInfo.
                            CMPOfflineContactMember cmpOfflineContactMember = CMPOfflineContactManager.getMemberByID(userId);
                            // Only the logged-in user's own portrait gets the login URL, anyone
                            // else's an empty string. It ends up as the time query parameter of
                            // the avatar URL.
                            String loginUrl = "";
                            com.ralvevik.cmp.entity.UserInfo loginUser = CMPUserInfoManager.getUserInfo();
                            if (loginUser != null) {
                                if (loginUser.getUserID().equals(userId)) {
                                    loginUrl = loginUser.getLoginUrl();
                                }
                            }
                            UserInfo userInfo;
                            if (cmpOfflineContactMember != null) {
                                ServerInfo serverInfo = ServerInfoManager.getServerInfo();
                                String serverUrl = "";
                                if (serverInfo != null)
                                    serverUrl = serverInfo.getServerurl();
                                // Example: for user 42 with no server info, this yields the
                                // relative "/rentedex/rest/orgMember/avatar/42?maxWidth=100&time=".
                                // With server info, the server URL is prefixed.
                                String portraitUrl = serverUrl + "/rentedex/rest/orgMember/avatar/" + userId + "?maxWidth=100&time=" + loginUrl;
                                // The display name comes from the offline contact and the portrait
                                // from the avatar URL built above.
                                userInfo = new UserInfo(userId, cmpOfflineContactMember.getName(), Uri.parse(portraitUrl));
                            } else {
                                userInfo = RongUtile.getUserInfo(userId);
                            }
                            return userInfo;
                        }
                    }, false);

                    // Group info comes only from RongUtile.getGroupInfo, whose data
                    // initAllGroupMessage updates through upGroupInfo.
                    RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                        @Override
                        public Group getGroupInfo(String groupId) {
                            return RongUtile.getGroupInfo(groupId);
                        }
                    }, false);

                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码，可到官网 查看错误码对应的注释
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d(TAG, "--onError" + errorCode);
                    // Any connect error also re-registers remote notifications, the same reaction
                    // as a rejected token.
                    CmpPushManager.registerRemoteNotification(context);
                }
            });
        }
    }

    /**
     * 断开融云链接。
     */
    public void disconnect() {
        RongIM.getInstance().disconnect();
    }

    /**
     * 融云登出
     *
     * @param context
     */
    public void logout(Context context) {
        // The quiet check is used, so logging out with no SDK context shows no toast and does
        // nothing.
        if (isRongInit(context, false)) {
            CMPLog.e("rong logout~~~");
            try {
                // Exceptions from the SDK logout are only logged, so the caller's logout flow
                // carries on.
                RongIM.getInstance().logout();
            } catch (Exception e) {
                CMPLog.e("登出融云错误" + e.toString());
            }
        }
    }

    /**
     * 清空群信息。
     *
     * @param callbackContext
     */
    public void clearGroupChat(String targetId, final CallbackContext callbackContext) {
        // Success calls success() with no payload; failure sends error 40001 with a localised
        // message and a fixed detail text.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackContext.success();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(40001, SpeechApp.getInstance().getString(R.string.clear_group_msg_fail), "清空群信息错误"));
            }
        });
    }

    /**
     * 清除单聊信息
     *
     * @param targetId        单聊ID
     * @param callbackContext
     */
    public void clearPrivateChat(String targetId, final CallbackContext callbackContext) {
        // Same flow as clearGroupChat but on the PRIVATE conversation, reporting the same code and
        // texts.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackContext.success();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(40001, SpeechApp.getInstance().getString(R.string.clear_group_msg_fail), "清空群信息错误"));
            }
        });
    }

    /**
     * 设置消息免打扰状态
     *
     * @param conversationType 消息类型（群聊还是单聊）
     * @param targetId         目标ID
     * @param isRemind         是否需要提醒
     * @param callbackContext
     */
    public void setConversationNotificationStatus(String conversationType, String targetId, boolean isRemind, final CallbackContext callbackContext) {
        // Only the GROUP type name maps to GROUP; any other value, including null or an unknown
        // name, maps to PRIVATE.
        final Conversation.ConversationType type;
        if (Conversation.ConversationType.GROUP.getName().equals(conversationType))
            type = Conversation.ConversationType.GROUP;
        else if (Conversation.ConversationType.PRIVATE.getName().equals(conversationType))
            type = Conversation.ConversationType.PRIVATE;
        else type = Conversation.ConversationType.PRIVATE;
        Conversation.ConversationNotificationStatus status;
        // isRemind true maps to NOTIFY and false to DO_NOT_DISTURB.
        if (isRemind)
            status = Conversation.ConversationNotificationStatus.NOTIFY;
        else
            status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        RongIM.getInstance().setConversationNotificationStatus(type, targetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            /**
             * 设置消息提醒状态成功。
             *
             * @param conversationNotificationStatus 消息提醒状态。
             */
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                }
                // After a successful change the cached notification statuses are reloaded before
                // replying, and JS receives the string "true", not a boolean.
                RongUtile.getAllConversationNStatus();
                callbackContext.success("true");
            }

            /**
             * 设置消息提醒状态失败。
             *
             * @param errorCode 错误码。
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Failure reports error 36009, with the SDK error code appended to the detail
                // text.
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(36009, SpeechApp.getInstance().getString(R.string.set_notify_fail), "设置提醒失败" + errorCode));
            }
        });
    }

    /**
     * Reads the current setting, using the same type mapping as setConversationNotificationStatus,
     * and reports it as a boolean.
     */
    public void getConversationNotificationStatus(String conversationType, String targetId, final CMPResultCallback<Boolean> callbackContext) {
        final Conversation.ConversationType type;
        if (Conversation.ConversationType.GROUP.getName().equals(conversationType))
            type = Conversation.ConversationType.GROUP;
        else if (Conversation.ConversationType.PRIVATE.getName().equals(conversationType))
            type = Conversation.ConversationType.PRIVATE;
        else type = Conversation.ConversationType.PRIVATE;

        RongIM.getInstance().getConversationNotificationStatus(type, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                boolean isRemind = false;
                // Only NOTIFY gives true; DO_NOT_DISTURB or any other status gives false.
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    isRemind = true;
                }
                callbackContext.onSuccess(isRemind);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Failure reports error 36008, with the SDK error code appended to the detail
                // text.
                callbackContext.onError(new CMPErrorCode(36008, SpeechApp.getInstance().getString(R.string.get_notify_status), "获取失败" + errorCode));
            }
        });
    }

    /**
     * 发送同步未读数消息
     *
     * @param itemID                会话目标ID
     * @param conversationTypeName  会话类型名称
     */
    public static void sendCMPReadedMessage(String itemID, String conversationTypeName) {
        // Resolves the type name through RongUtile.getConversationTypeByName, then delegates to
        // the overload below.
        sendCMPReadedMessage(itemID, RongUtile.getConversationTypeByName(conversationTypeName));
    }

    /**
     * 发送同步未读数消息
     *
     * @param itemID                会话目标ID
     * @param conversationType      会话类型
     */
    public static void sendCMPReadedMessage(final String itemID, final Conversation.ConversationType conversationType) {
        // Fetches only the newest message of the conversation; its sent time becomes the
        // read-up-to timestamp that is sent.
        RongIM.getInstance().getLatestMessages(conversationType, itemID, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Nothing is sent for an empty conversation, a null result, or when no user is
                // logged in.
                if (null != messages && messages.size() > 0) {
                    com.ralvevik.cmp.entity.UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                    if(userInfo == null)
                        return;
                    Message latest = messages.get(0);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("itemId", itemID);
                        // Every value is stored as a string. Example: type value 3 and latest sent
                        // time 5000 give "conversationType":"3" and "timestamp":"5000".
                        jsonObject.put("conversationType", conversationType.getValue() + "");
                        jsonObject.put("timestamp", latest.getSentTime() + "");
                        jsonObject.put("from_c", "android");
                    } catch (Exception e){
                        e.printStackTrace();
                        return;
                    }

                    // The content is created with an empty body; all data travels in the extra
                    // JSON set next.
                    CMPReadedMessage cmpReadedMessage = CMPReadedMessage.obtain("");
                    cmpReadedMessage.setExtra(jsonObject.toString());

                    // The message goes to the logged-in user's own id in a PRIVATE conversation,
                    // not to itemID.
                    Message message = Message.obtain(userInfo.getUserID(), Conversation.ConversationType.PRIVATE, cmpReadedMessage);
                    // Push content and push data are null; a successful send is only logged, and a
                    // failed send is not reported.
                    RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                        /**
                         * 消息存入本地数据库后的回调。
                         * @param message
                         */
                        @Override
                        public void onAttached(Message message) {

                        }

                        /**
                         * 融云消息发送成功的回调。
                         * @param message
                         */
                        @Override
                        public void onSuccess(Message message) {
                            CMPLog.e("同步未读数消息发送成功");
                        }

                        /**
                         * 融云消息发送失败的回调。
                         * @param message
                         * @param errorCode
                         */
                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    /**
     * 如果没有初始化融云，弹出提示。
     *
     * @param context
     * @return
     */
    public boolean isRongInit(Context context) {
        return isRongInit(context, true);
    }

    /**
     * Initialisation is judged only by RongContext.getInstance() being non-null; showTip decides
     * whether a toast is shown.
     */
    private boolean isRongInit(Context context, boolean showTip) {
        boolean isInit = false;
        if (RongContext.getInstance() == null) {
            if (showTip) {
                Toast.makeText(context, context.getString(com.ralvevik.cmp.R.string.zhixin_uninit), Toast.LENGTH_SHORT).show();
            }
        } else {
            isInit = true;
        }
        return isInit;
    }

    /**
     * 消息接收监听
     */
    private class CMPRongReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
        /**
         * 收到消息的处理。
         *
         * @param message 收到的消息实体。
         * @param left    剩余未拉取消息数目。
         * @return
         */
        @Override
        public boolean onReceived(Message message, int left) {
            // Each received message is logged, passed to GroupMessageUtile, and refreshes the
            // notification status for its target before it is stored.
            CMPLog.i("收到消息：" + message.getExtra() + "   " + left);
            GroupMessageUtile.onReceived(message);
            RongUtile.refAllConversationNStatus(message.getTargetId());
            // Red packet feedback is added to the message store only if RedPacketUtil accepts it;
            // otherwise false is returned without storing it. All other content goes straight to
            // MsgDataManager, whose return value becomes the listener's result.
            if (message.getContent() instanceof RedPacketFeedbackMessage) {
                if (RedPacketUtil.getInstance().insertRedPacketFeedBackMessage(message, message.getSenderUserId(), message.getReceivedStatus())) {
                    return MsgDataManager.addRongMessage(message, left);
                } else {
                    return false;
                }
            } else {
                return MsgDataManager.addRongMessage(message, left);
            }
        }
    }
}
