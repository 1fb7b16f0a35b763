/*
 * Wraps the Rong IM SDK behind one shared instance. initRong checks the config, saves the token
 * and app key, and may switch the app key or move to a private server. It then calls init, which
 * registers push channels, custom message types, item templates, a connection listener and an
 * event bus handler, and then calls connect. connect broadcasts a login intent and connects only
 * in the main process; on success it loads conversation and group state and installs user and
 * group info providers. The chat launchers act only once RongContext exists, and the plugin-facing
 * methods turn SDK results into Cordova or CMPResultCallback replies.
 */
package com.rentedex.rongyun;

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
import com.rentedex.redpacket.RedPacketFeedbackMessage;
import com.rentedex.redpacket.RedPacketFeedbackMessageItemProvider;
import com.ralvevik.redpacket.RedPacketMessage;
import com.rentedex.redpacket.RedPacketMessageItemProvider;
import com.rentedex.redpacket.RedPacketUtil;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongyunManager {
    /**
     * Created eagerly when the class loads; getInstance returns this object, which initRong also
     * uses for its init and connect calls.
     */
    private static final RongyunManager instance = new RongyunManager();
    private static final String TAG = RongyunManager.class.getSimpleName();

    public static RongyunManager getInstance() {
        return instance;
    }

    /**
     * Fetches the current user's groups from the server and hands the "groups" array to
     * RongUtile.upGroupInfo. It does nothing when ServerInfoManager has no server info. connect
     * calls it after a successful connection.
     */
    public void initAllGroupMessage(){
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if(serverInfo != null){
            String serverurl = serverInfo.getServerurl();
            // For a server URL "<server>" this gives
            // "<server>/rentedex/rest/uc/rong/groups/mygroups?pageNo=100"; the page number is
            // always 100.
            String url = serverurl+"/rentedex/rest/uc/rong/groups/mygroups"+
            "?pageNo=100";
            OkHttpRequestUtil.getAsync(url, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    // An empty body is only logged. A body without a "groups" key is parsed and
                    // then ignored.
                    if(TextUtils.isEmpty(response)){
                        CMPLog.e("群信息为空");
                    }else{
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            if(responseObject.has("groups")){
                                JSONArray groups = responseObject.getJSONArray("groups");
                                RongUtile.upGroupInfo(groups);
                            }
                        }catch (Exception e){
                            // A body that is not valid JSON is logged together with the raw
                            // response, and no group info is updated.
                            CMPLog.e("启动聊天业务错误:"+response);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(JSONObject errorObject) {
                    // Request failures are only logged, so any group info cached earlier stays as
                    // it was.
                    CMPLog.e("获取群信息错误"+errorObject.toString());
                }
            });

        }
    }
   /**
     * 启动到某个好友的会话界面
     *
     * @param context      上下文
     * @param targetUserId 好友id
     * @param title        好友名字
     */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        // isRongInit(context) shows a toast and returns false while RongContext is null, so the
        // screen opens only after the SDK context exists.
        if (isRongInit(context)) {
            RongIM.getInstance().startPrivateChat(context, targetUserId, title);
        }
    }

    /**
     * 启动会话列表界面
     *
     * @param context 上下文
     */
    public void startConversationList(Context context) {
        if (isRongInit(context)) {
            RongIM.getInstance().startConversationList(context);
        }
    }

    /**
     * 启动聚合界面
     *
     * @param context
     * @param topCategory
     */
    public void startSubConversationList(Context context, Conversation.ConversationType topCategory) {
        if (isRongInit(context)) {
            RongIM.getInstance().startSubConversationList(context, topCategory);
        }
    }

    /**
     * Uses the same RongContext guard as the other start methods.
     */
    public void startDiscussionChat(Context context, String targetDiscussionId, String title) {
        if (isRongInit(context)) {
            RongIM.getInstance().startDiscussionChat(context, targetDiscussionId, title);
        }
    }

    public void createDiscussionChat(Context context, List<String> targetUserIds, String title, RongIMClient.CreateDiscussionCallback createDiscussionCallback) {
    }

    public void createDiscussion(String name, List<String> userIdList, RongIMClient.CreateDiscussionCallback createDiscussionCallback) {
    }

    public void addMemberToDiscussion(String targetDiscussionId, List<String> userIds, RongIMClient.OperationCallback operationCallback) {
        // Unlike the start methods, this makes no isRongInit check, and the SDK reports the
        // outcome through operationCallback.
        RongIM.getInstance().addMemberToDiscussion(targetDiscussionId, userIds, operationCallback);
    }

    /**
     * 通过共享码加入群聊
     *
     * @param context
     * @param cmpResultCallback
     */
    public void addGroupByShareCode(final Context context, String jsonString, final CMPResultCallback<Boolean> cmpResultCallback) {
        // Only a JSON string whose "type" is "zhixin" sends a request. Any other type, or a string
        // that fails to parse, returns without calling cmpResultCallback.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String type = jsonObject.optString("type");
            if ("zhixin".equals(type)) {
                // optString gives "" when "targetid" is absent, and that empty id is still posted
                // as groupId.
                final String targetid = jsonObject.optString("targetid");
                JSONObject postObject = new JSONObject();
                postObject.put("groupId", targetid);
                // With no server info the request path is relative, starting at
                // "/rentedex/rest/...".
                String serverUrl = "";
                ServerInfo serverInfo = ServerInfoManager.getServerInfo();
                if (serverInfo != null) {
                    serverUrl = serverInfo.getServerurl();
                }
                String path = serverUrl + "/rentedex/rest/uc/rong/groups/joinforqr";
                // The body is {"groupId": targetid}, sent as a string to the joinforqr path.
                OkHttpRequestUtil.postAsync("",path, postObject.toString(), new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject reponesObj = new JSONObject(response);
                            // A reply without "code" defaults to "500", so it takes the failure
                            // branch.
                            String code = reponesObj.optString("code", "500");
                            // Both "200" and "6031" count as success. For example, code "6031"
                            // calls onSuccess(true) and then opens the group chat with an empty
                            // title.
                            if ("200".equals(code)||"6031".equals(code)) {
                                if(cmpResultCallback != null){
                                    cmpResultCallback.onSuccess(true);
                                }
                                // startGroupChat is guarded by isRongInit, so before
                                // initialisation the caller has already been told success but only
                                // a toast appears.
                                startGroupChat(context,targetid,"");
                            } else {
                                // The server's "message" is used for both text fields of the
                                // error, falling back to the default text when it is missing.
                                String msg = reponesObj.optString("message", "加入群聊失败");
                                if(cmpResultCallback != null){
                                    cmpResultCallback.onError(new CMPErrorCode(1000, msg, msg));
                                }
                            }
                        } catch (Exception ex) {
                            if(cmpResultCallback != null){
                                // A success body that cannot be parsed becomes error 1000 carrying
                                // the exception text.
                                cmpResultCallback.onError(new CMPErrorCode(1000, "加入群聊失败", ex.toString()));
                            }
                        }
                    }

                    @Override
                    public void onError(JSONObject errorObject) {
                        if(cmpResultCallback != null){
                            // Transport-level failures are converted into a plugin error by
                            // CMPToJsErrorEntityUtile.getCMPError.
                            cmpResultCallback.onError(CMPToJsErrorEntityUtile.getCMPError(errorObject));
                        }
                    }

                });
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 删除群成员
     *
     * @param discussionId
     * @param userId
     * @param operationCallback
     */
    public void removeMemberFromDiscussion(String discussionId, String userId, RongIMClient.OperationCallback operationCallback) {
        // Calls the SDK directly with no isRongInit check.
        RongIM.getInstance().removeMemberFromDiscussion(discussionId, userId, operationCallback);
    }

    public void createGroups() {
    }

    /**
     * 启动到指定类型的会话界面
     *
     * @param context
     * @param conversationType
     * @param targetGroupId
     * @param groupName
     */
    public void startChat(Context context, Conversation.ConversationType conversationType, String targetGroupId, String groupName) {
        // The general launcher; startGroupChat below is the same call with the type fixed to
        // GROUP.
        if (isRongInit(context)) {
            RongIM.getInstance().startConversation(context, conversationType, targetGroupId, groupName);
        }
    }

    public void startGroupChat(Context context, String targetGroupId, String groupName) {
        if (isRongInit(context)) {
            // addGroupByShareCode opens the joined group through this method.
            RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, groupName);
        }
    }

    public void enableNewComingMessageIcon(boolean showNewComingMsgIcon) {
        // initRong calls this and enableUnreadMessageIcon with true after connecting.
        RongIM.getInstance().enableNewComingMessageIcon(showNewComingMsgIcon);
    }

    public void enableUnreadMessageIcon(boolean showUnreadMessageIcon) {
        RongIM.getInstance().enableUnreadMessageIcon(showUnreadMessageIcon);
    }

    /**
     * Replaces the first registered DefaultExtensionModule with a MyExtensionModule. If the module
     * list is null or has no DefaultExtensionModule, nothing is registered.
     */
    public void setMyExtensionModule() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                // The default module is unregistered before the custom one is registered, so only
                // one of the two is listed after the swap.
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }
    }

    /**
     * Validates the config, then runs the steps in a fixed order: persist the credentials,
     * optionally switch the app key, optionally point to a private server, init, install the
     * receive listener, connect, then configure icons, red packets and the extension module. It
     * throws on a missing token or key, or on a private deployment without both ip and port.
     */
    public void initRong(Context context, RongConfigEntity rongConfigEntity) throws Exception {
        String deployment = rongConfigEntity.getUc_deployment();

        String token = rongConfigEntity.getToken();
        String rongAppKey = rongConfigEntity.getUcRongAppKey();
        // This check runs before anything is saved, so an empty token or key leaves the stored
        // values unchanged.
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(rongAppKey)){
            throw new Exception("token or key is null");
        }
        //切换appkey
        SharedPreferences sharedPreferences = SpeechApp.getInstance().getSharedPreferences();
        // The previous key is read before the editor overwrites it, so the comparison below uses
        // the old value.
        String orgAppkey = sharedPreferences.getString("m3_rong_appkey","");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The token is stored under "TOKEN" and the key under "m3_rong_appkey", with an
        // asynchronous apply.
        edit.putString("TOKEN",token);
        edit.putString("m3_rong_appkey",rongAppKey);
        edit.apply();
        // switchAppKey runs only when getDeltaTime is non-zero and the stored key differs. For
        // example, stored "" and new key "k1" differ, so the switch depends only on getDeltaTime.
        if(RongIMClient.getInstance().getDeltaTime() != 0  && !orgAppkey.equals(rongAppKey)){
            RongIMClient.getInstance().switchAppKey(rongAppKey);
        }
        //切换为私有化
        if("private".equals(deployment)){
            String ip = rongConfigEntity.getUc_rongservice_ip();
            String port = rongConfigEntity.getUc_rongservice_navi_port();
            // This exception is thrown after the token and key have already been saved above.
            if(TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)){
                throw new Exception("私有化 ip or port is null");
            }
            // The address is "<ip>:<port>", and it is set before init runs RongIM.init.
            swtichToPrivate(rongAppKey,ip+":"+port);

        }
        //初始化ui界面
        RongyunManager.getInstance().init(context, rongAppKey);
        // The receive listener is set after init and before connect.
        RongIM.setOnReceiveMessageListener(new CMPRongReceiveMessageListener());
        //连接融云服务器
        RongyunManager.getInstance().connect(context, token);
        RongyunManager.getInstance().enableNewComingMessageIcon(true);
        RongyunManager.getInstance().enableUnreadMessageIcon(true);
        // Red packet data is loaded after connect has been started. The extension swap is the
        // final step.
        RedPacketUtil.getInstance(context).initData();
        RongyunManager.getInstance().setMyExtensionModule();
    }

    //私有化
    public void swtichToPrivate(String appkey,String address){
        // Only the address is passed to setServerInfo, with an empty second argument; the appkey
        // parameter is not used.
        RongIMClient.setServerInfo(address, "");
    }

    /**
     * Registers the HW and Mi push channels, calls RongIM.init with the key, and then registers
     * custom message types and their item templates. It also installs the connection listener and
     * makes sure the shared event bus handler is registered.
     */
    public void init(Context context, String key) {
        RongPushClient.registerHWPush(context);
        // The Mi push credentials come from DevTokenUtile for this context.
        RongPushClient.registerMiPush(context, DevTokenUtile.getXiaomiAppID(context), DevTokenUtile.getXiaomiToken(context));
        RongIM.init(context, key);

        //自定义消息注册
        RongIM.registerMessageType(MOaMessage.class);
        RongIM.registerMessageType(UcSystemMessage.class);
        RongIM.registerMessageType(CMPReadedMessage.class);
        RongIM.registerMessageType(RedPacketMessage.class);
        RongIM.getInstance();
        // Each red packet type is registered as a message type and then paired with its item
        // provider template.
        RongIM.registerMessageTemplate(new RedPacketMessageItemProvider());
        RongIM.registerMessageType(RedPacketFeedbackMessage.class);
        RongIM.getInstance();
        RongIM.registerMessageTemplate(new RedPacketFeedbackMessageItemProvider());
        //群通知消息提供者
        RongIM.registerMessageTemplate(new CMPRongGroupNotificationMessageItemProvider());
        RongIM.registerMessageTemplate(new CMPMOaMessageProvider());
        //  ＝＝＝＝＝＝＝＝＝融云设置监听器开始＝＝＝＝＝＝＝＝＝
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                // Only KICKED_OFFLINE_BY_OTHER_CLIENT is handled, by passing {"code":1005} to the
                // shared HTTP error handler with the app context. Every other status is ignored.
                switch (connectionStatus) {
                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        JSONObject errorObject = new JSONObject();
                        try {
                            errorObject.put("code", 1005);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If building the error object fails, the break skips the error
                            // handler.
                            break;
                        }
                        HandlerCommonErrorUtile.handlerHttpRequestError(errorObject, AppContext.getInstance());
                        break;
                    default:
                        break;
                }
            }
        });
        //  =======初始化eventbus处理器=======
        if(cmpRongEventbusHandler == null){
            cmpRongEventbusHandler = new CMPRongEventbusHandler();
        }
        if(!EventBus.getDefault().isRegistered(cmpRongEventbusHandler)){
            EventBus.getDefault().register(cmpRongEventbusHandler);
        }
    }


    public void connect(final Context context, final String token) {
        // The login broadcast is sent on every call, whichever process runs it.
        Intent intent = new Intent("com.rentedex.cmp.CmpToRongNotifacationReceiver");
        intent.putExtra("type","m3_login");
        context.sendBroadcast(intent);
        // The connection is made only when the current process name equals the package name, that
        // is, in the app's main process.
        if (context.getApplicationInfo().packageName.equals(SpeechApp.getCurProcessName(context.getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // A rejected token falls back to CmpPushManager.registerRemoteNotification,
                    // the same as onError below.
                    CmpPushManager.registerRemoteNotification(context);
                    Log.d(TAG, "--onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.d(TAG, "--onSuccess" + userid);
                    //初始化会话与聊天状态
                    RongUtile.getAllConversationNStatus();
                    initAllGroupMessage();
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            UserInfo userInfo;
                            // The offline contact list is checked first. Only ids not found there
                            // fall back to RongUtile.getUserInfo.
                            CMPOfflineContactMember cmpOfflineContactMember = CMPOfflineContactManager.getMemberByID(userId);
                            String loginUrl = "";
                            com.ralvevik.cmp.entity.UserInfo loginUser = CMPUserInfoManager.getUserInfo();
                            // loginUrl is filled only when userId is the logged-in user's id; for
                            // everyone else the time parameter stays empty.
                            if(loginUser != null &&loginUser.getUserID().equals(userId)){
                                loginUrl = loginUser.getLoginUrl();
                            }
                            if(cmpOfflineContactMember != null){
                                String serverUrl = "";
                                ServerInfo serverInfo = ServerInfoManager.getServerInfo();
                                if(serverInfo != null){
                                    serverUrl = serverInfo.getServerurl();
                                }
                                // For example, server "<server>" and user "42", when 42 is not the
                                // logged-in user, give
                                // "<server>/rentedex/rest/orgMember/avatar/42?maxWidth=100&time=".
                                // With no server info the path starts at "/rentedex".
                                String portraitUrl = serverUrl + "/rentedex/rest/orgMember/avatar/" + userId + "?maxWidth=100&time="+loginUrl;
                                // The name comes from the offline contact, and the portrait URL is
                                // built as in the existing example.
                                userInfo = new UserInfo(userId, cmpOfflineContactMember.getName(), Uri.parse(portraitUrl));
                            }else{
                                userInfo = RongUtile.getUserInfo(userId);
                            }
                            return userInfo;
                        }
                    }, false);

                    //设置群组提供者
                    RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                        @Override
                        public Group getGroupInfo(String groupId) {
                            // Group names and portraits are resolved through
                            // RongUtile.getGroupInfo.
                            return RongUtile.getGroupInfo(groupId);
                        }
                    }, false);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d(TAG, "--onError" + errorCode);
                    CmpPushManager.registerRemoteNotification(context);
                }
            });
        }
    }

    public void disconnect() {
        // This makes no isRongInit check, unlike logout.
        RongIM.getInstance().disconnect();
    }

    public void logout(Context context) {
        // Uses the no-toast form of isRongInit, so logging out before initialisation does nothing
        // and shows nothing.
        if (isRongInit(context, false)) {
            CMPLog.e("rong logout~~~");
            try{
                RongIM.getInstance().logout();
            }catch(Exception e){
                // Exceptions from the SDK logout are logged and not rethrown.
                CMPLog.e("登出融云错误"+e.toString());
            }
        }
    }
    public void clearGroupChat(String targetId, final CallbackContext callbackContext){

        // Clears the GROUP conversation. Success replies with an empty success, and failure
        // replies with error 40001.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        callbackContext.success();

                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        JSONObject jsonObject = CMPToJsErrorEntityUtile.creatError(40001, SpeechApp.getInstance().getString(R.string.clear_group_msg_fail),"清空群信息错误");
                        callbackContext.error(jsonObject);
                    }
                });
    }

    public void clearPrivateChat(String targetId, final CallbackContext callbackContext){

        // This is the same as clearGroupChat but for PRIVATE conversations, and it reuses the same
        // error code and string resource.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        callbackContext.success();

                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        JSONObject jsonObject = CMPToJsErrorEntityUtile.creatError(40001, SpeechApp.getInstance().getString(R.string.clear_group_msg_fail),"清空群信息错误");
                        callbackContext.error(jsonObject);
                    }
                });
    }
    public void setConversationNotificationStatus(String conversationType,String targetId, final boolean notify,final CallbackContext callbackContext) {
        Conversation.ConversationType ct;
        // Only a string equal to GROUP's name maps to GROUP. PRIVATE's name and any other value,
        // including null, map to PRIVATE.
        if (Conversation.ConversationType.GROUP.getName().equals(conversationType)) {
            ct = Conversation.ConversationType.GROUP;
        } else if (Conversation.ConversationType.PRIVATE.getName().equals(conversationType)) {
            ct = Conversation.ConversationType.PRIVATE;
        } else {
            ct = Conversation.ConversationType.PRIVATE;
        }
        Conversation.ConversationNotificationStatus conversationNotificationStatus;
        // true maps to NOTIFY and false to DO_NOT_DISTURB.
        if (notify) {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY; //开启通知

        } else {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;  //免打扰设置
        }
        RongIM.getInstance().setConversationNotificationStatus(ct,
                targetId,
                conversationNotificationStatus,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if(conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY){

                        } else {

                        }

                        // The cached statuses are refreshed, and "true" is returned to JS
                        // whichever status the SDK reports.
                        RongUtile.getAllConversationNStatus();
                        callbackContext.success("true");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // Failures use code 36009 and append the SDK error code to the detail
                        // text.
                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(36009, SpeechApp.getInstance().getString(R.string.set_notify_fail),"设置提醒失败"+e));
                    }
                });
    }
    public void getConversationNotificationStatus(String conversationType ,String targetId, final CMPResultCallback<Boolean> callbackContext) {

        Conversation.ConversationType ct;
        // The type is mapped the same way as in setConversationNotificationStatus, so unknown
        // names are treated as PRIVATE.
        if (Conversation.ConversationType.GROUP.getName().equals(conversationType)) {
            ct = Conversation.ConversationType.GROUP;
        } else if (Conversation.ConversationType.PRIVATE.getName().equals(conversationType)) {
            ct = Conversation.ConversationType.PRIVATE;
        } else {
            ct = Conversation.ConversationType.PRIVATE;
        }
        RongIM.getInstance().getConversationNotificationStatus(ct, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // NOTIFY yields true; any other status yields false.
                boolean isNotise = false;
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    isNotise = true; //代表没打开消息免打扰
                } else {
                    isNotise = false; //代表打开了消息免打扰
                }
                callbackContext.onSuccess(isNotise);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Failures use code 36008.
                callbackContext.onError(new CMPErrorCode(36008, SpeechApp.getInstance().getString(R.string.get_notify_status),"获取失败"+errorCode));
            }

        });

    }

    //自己发送消息到自己给pc端同步消息状态
    public static void sendCMPReadedMessage(String itemID,String conversationTypeName){
        // Resolves the name through RongUtile.getConversationTypeByName and delegates to the
        // overload below.
        Conversation.ConversationType conversationType = RongUtile.getConversationTypeByName(conversationTypeName);
        sendCMPReadedMessage(itemID, conversationType);
    }

    //自己发送消息到自己给pc端同步消息状态
    public static void sendCMPReadedMessage(String itemID,Conversation.ConversationType conversationType){
        // Reads the single latest message of the conversation and sends a CMPReadedMessage to the
        // user's own id as a PRIVATE message. No message is sent when the conversation is empty or
        // no user is logged in.
        RongIM.getInstance().getLatestMessages(conversationType, itemID, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if(messages != null && messages.size() > 0){
                    com.ralvevik.cmp.entity.UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                    if(userInfo == null){
                        return;
                    }
                    Message message = messages.get(0);
                    //生成自定义消息
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // For item "g1" whose latest message has sent time 1000, the extra becomes
                        // {"itemId":"g1","conversationType":"<type
                        // value>","timestamp":"1000","from_c":"android"}, with every value stored
                        // as a string.
                        jsonObject.put("itemId",itemID);
                        jsonObject.put("conversationType",""+conversationType.getValue());
                        jsonObject.put("timestamp",""+message.getSentTime());
                        jsonObject.put("from_c","android");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If building the JSON fails, no message is sent.
                        return;
                    }
                    CMPReadedMessage cmpReadedMessage = CMPReadedMessage.obtain("");
                    cmpReadedMessage.setExtra(jsonObject.toString());
                    String userID = userInfo.getUserID();
                    // Both sender target and conversation are the logged-in user's own PRIVATE
                    // conversation, whatever type the source conversation had.
                    Message readMessage = Message.obtain(userID, Conversation.ConversationType.PRIVATE, cmpReadedMessage);
                    // The push content and push data are null. Only success is logged; send errors
                    // are ignored.
                    RongIM.getInstance().sendMessage(readMessage, null
                            , null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    CMPLog.e("同步未读数消息发送成功");
                                }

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
    public boolean isRongInit(Context context) {
        // The public form always shows the toast when RongContext is null.
        return isRongInit(context, true);
    }

    /**
     * The tip flag controls only the toast; the result depends only on whether
     * RongContext.getInstance() returns null.
     */
    private boolean isRongInit(Context context, boolean tip) {
        if (RongContext.getInstance() == null) {
            if (tip) {
                Toast.makeText(context, context.getString(R.string.zhixin_uninit), Toast.LENGTH_SHORT).show();
            }
            return false;
        } else {
            return true;
        }
    }
    /**
     * This field is shared by all calls to init, which creates it once and registers it with the
     * default EventBus.
     */
    private static CMPRongEventbusHandler cmpRongEventbusHandler;
    /**
     * Every received message goes to GroupMessageUtile and refreshes the status of its target
     * conversation. It is then added to MsgDataManager, whose result this listener returns.
     */
    private class CMPRongReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(Message message, int left) {
            CMPLog.i("收到消息："+message.getExtra()+"   "+left);
            GroupMessageUtile.onReceived(message);
            RongUtile.refAllConversationNStatus(message.getTargetId());
            if (message.getContent() instanceof RedPacketFeedbackMessage) {
                // A RedPacketFeedbackMessage is added only when RedPacketUtil accepts its
                // insertion; otherwise the listener returns false without adding it.
                if (RedPacketUtil.getInstance().insertRedPacketFeedBackMessage(message, message.getSenderUserId(), message.getReceivedStatus())) {
                    return MsgDataManager.addRongMessage(message, left);
                }
                return false;
            }
            return MsgDataManager.addRongMessage(message, left);
        }
    }

}
