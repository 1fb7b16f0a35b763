/*
 * Keeps the message list in step with the server and with incoming instant messages, storing
 * everything through MsgDataUtile. init starts a polling loop on a Handler: onRefresh runs after
 * one second, then again 30 seconds after each success or error callback, until onDestroy removes
 * the pending run. Each refresh sends the identifier kept from the previous response, or clears
 * the stored V5 messages first when there is none. The static methods route Rong messages, UC
 * packets and clear requests into the store. Delete and mark-read go to the server only for the V5
 * types and change local state only after a 200 code.
 */
package com.ralvevik.cmp.ui.fragment.main.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.activity.CMPActivityManager;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.cmp.ui.fragment.main.utile.MsgDataUtile;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseRequestIdHandler;
import com.ralvevik.cmp.utiles.http.utile.HandlerCommonErrorUtile;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.cmp.utiles.toast.ToastUtils;
import com.ralvevik.rongyun.message.MOaMessage;
import com.ralvevik.rongyun.message.UcSystemMessage;
import com.ralvevik.rongyun.utile.RongUtile;
import com.ralvevik.uc.AppContext;
import com.ralvevik.uc.bean.ChatMessage;
import com.ralvevik.uc.common.DomXMLReader;
import com.ralvevik.uc.utils.CMPLog;

import io.rong.common.SystemUtils;
import io.rong.imkit.RongNotificationManager;
import io.rong.imlib.model.Message;

import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description| 消息管理类
 */
public class MsgDataManager {
    /**
     * new Handler() binds to the Looper of the thread that runs the constructor, so the polling
     * runnable runs on that thread.
     */
    private Handler handler = null;
    /**
     * Null until init builds it; the runnable reposts itself through this field.
     */
    private Runnable pollingRunnable = null;
    private Activity context = null;
    private String identifier = null;//接口更新标志

    public MsgDataManager(Activity context) {
        this.context = context;
        handler = new Handler();
    }

    /**
     * 初始化
     */
    public void init() {
        // Both listener callbacks repost the runnable, so a failed refresh does not end the loop.
        // Only success records the last request time, and that also covers HTTP errors that the
        // common error handler took care of.
        pollingRunnable = new Runnable() {
            @Override
            public void run() {
                CMPLog.i("自动刷新");
                onRefresh(new MsgLoadDataListener() {
                    @Override
                    public void success() {
                        CMPActivityManager.setLastRequestTime(System.currentTimeMillis());
                        handler.postDelayed(pollingRunnable, 30000);
                    }

                    @Override
                    public void error(String errorMessage) {
                        handler.postDelayed(pollingRunnable, 30000);
                    }
                });
            }
        };
        // The first refresh comes one second after init; later ones follow the 30-second delay set
        // in the callbacks.
        handler.postDelayed(pollingRunnable, 1000);
    }

    public void onResume() {

    }

    /**
     * 释放回收
     */
    public void onDestroy() {
        if (handler != null) {
            // Only runs still waiting in the queue are removed; the refresh under way is not
            // touched.
            handler.removeCallbacks(pollingRunnable);
        }
    }

    /**
     * 刷新数据
     */
    public void onRefresh(final MsgLoadDataListener msgLoadDataListener) {
        // A refresh is sent only when the app has not been too long in the background and the
        // activity is still alive.
        if (!CMPActivityManager.isLongTimeToBack() && context != null && !context.isFinishing()) {
            // With no identifier, the stored V5 messages are cleared before the request, so after
            // it the store holds just what this response returns. A whitespace-only identifier
            // also clears the store, and it is still appended to the URL below.
            if (identifier == null || "".equals(identifier.trim())) {
                //oa消息清空全部
                MsgDataUtile.cleanAll_V5_Message();
            }
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            String api = "/api/message/classification";
            // For example, identifier "abc" gives "/api/message/classification?identifier=abc". A
            // null identifier sends the bare path.
            if (identifier != null) {
                //标志
                api += "?identifier=" + identifier;
            }
            // The server URL is taken on each call, so a server change takes effect on the next
            // poll.
            String handlerUrl = serverInfo.getServerurl() + api;
            OkHttpRequestUtil.getAsync(handlerUrl, -1, null,
                    new CMPStringHttpResponseHandler() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                CMPLog.i(getClass().getSimpleName(), result);
                                JSONObject jsonObject = new JSONObject(result);
                                // "data" is read before "identifier". If "data" is missing,
                                // getJSONArray throws and the kept identifier stays as it was.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // A response without "identifier" leaves the previous value in
                                // place for the next request.
                                if (jsonObject.has("identifier")) {
                                    //标记
                                    identifier = jsonObject.optString("identifier");
                                }
                                // An empty array changes neither the store nor the badge, but the
                                // listener still gets success.
                                if (jsonArray.length() > 0) {
                                    MsgDataUtile.saveConversationFromV5(jsonArray);
                                    //设置角标
                                    MsgDataUtile.setConversationBadgeByRealm();
                                }
                            } catch (Exception e) {
                                if (msgLoadDataListener != null) {
                                    msgLoadDataListener.error("解析数据错误");
                                }
                                // The early return stops success from firing after error has
                                // already been reported.
                                return;
                            }
                            if (msgLoadDataListener != null) {
                                msgLoadDataListener.success();
                            }
                        }

                        @Override
                        public void onError(JSONObject error) {
                            // An error the common handler has dealt with is passed to the listener
                            // as success, so polling goes on as normal.
                            boolean isHandler = HandlerCommonErrorUtile.handlerHttpRequestError(error, context);
                            if (isHandler) {
                                if (msgLoadDataListener != null) {
                                    msgLoadDataListener.success();
                                }
                            } else {
                                if (msgLoadDataListener != null) {
                                    // Falls back to a generic failure text when no message can be
                                    // taken from the error object.
                                    String errorMessage = CMPToJsErrorEntityUtile.getErrorMessage(error);
                                    if (errorMessage != null) {
                                        msgLoadDataListener.error(errorMessage);
                                    } else {
                                        msgLoadDataListener.error("刷新失败");
                                    }
                                }
                            }
                        }
                    });
        } else {
            CMPLog.e("长时间后台运行，忽略掉请求");
            // The caller still hears of it, so polling goes on; a closing screen is not told.
            if (msgLoadDataListener != null && context != null && !context.isFinishing()) {
                msgLoadDataListener.error("刷新失败");
            }
        }
    }

    /**
     * 新增融云message
     *
     * @param message
     * @param left
     */
    public static boolean addRongMessage(Message message, int left) {
        // Returns true when the message is dealt with here and not stored: a UcSystemMessage whose
        // extra has messageType "1", any MOaMessage, or any message RongUtile.handlerUnUseMessage
        // accepts. Otherwise the message is saved with left passed through unchanged, and the
        // method returns false. A null message returns false.
        if (message != null) {
            if (message.getContent() instanceof UcSystemMessage) {
                UcSystemMessage systemMessage = (UcSystemMessage) message.getContent();
                String ext = systemMessage.getExtra();
                // If the extra is not valid JSON, or its messageType is not "1", the message falls
                // through to the handlerUnUseMessage check and may be saved.
                try {
                    JSONObject jsonObject = new JSONObject(ext);
                    String messageType = jsonObject.optString("messageType");
                    if (messageType != null) {
                        if ("1".equals(messageType.trim())) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (message.getContent() instanceof MOaMessage) {
                //如果为后台，直接使用融云通知栏显示
                boolean isInBackground = SystemUtils.isInBackground(AppContext.getInstance());
                // In the background the Rong notification manager posts it. In either case an
                // MOaMessage is never saved to the store here.
                if (isInBackground) {
                    RongNotificationManager.getInstance().onReceiveMessageFromApp(message);
                }
                return true;
            }
            if (RongUtile.handlerUnUseMessage(message)) {
                return true;
            }
            MsgDataUtile.saveConversationFromIMRong(message, left);
        }
        return false;
    }

    /**
     * 新增UC消息
     *
     * @param packet
     */
    public static void addUcMeaage(Packet packet) {
        // Only Smack Message packets are read and saved; null and other packet types are ignored.
        if (packet != null && packet instanceof org.jivesoftware.smack.packet.Message) {
            ChatMessage message = DomXMLReader.readNewOneMessage((org.jivesoftware.smack.packet.Message) packet);
            MsgDataUtile.saveConversationFromUC(message);
        }
    }

    /**
     * changeType 为 deleteAll 时清空 appId 对应的消息
     *
     * @param sJsonObject
     */
    public static void clearContent(String sJsonObject) {
        // Malformed JSON is dropped with no error. Both "appId" and "changeType" must be present,
        // and only "deleteAll" acts: {"appId":"x","changeType":"deleteAll"} calls
        // MsgDataUtile.clearContent("x").
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(sJsonObject);
        } catch (JSONException e) {
            return;
        }
        try {
            if (jsonObject != null && jsonObject.has("appId") && jsonObject.has("changeType")) {
                String appID = jsonObject.getString("appId");
                String changeType = jsonObject.getString("changeType");
                if ("deleteAll".equals(changeType)) {
                    MsgDataUtile.clearContent(appID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空对应的消息
     *
     * @param cId
     */
    public static void clearContentByCID(String cId) {
        // Calls the same MsgDataUtile.clearContent as the JSON path, but with the cid itself as
        // the key.
        MsgDataUtile.clearContent(cId);
    }

    /**
     * Non-V5 types are deleted from the store at once and the badge is recounted. V5 types are
     * deleted on the server first, and the local copy is removed only when the reply has code 200.
     */
    public void deleltMessageByID(final String cid, boolean showPop, int messageType) {
        if (messageType != MsgDataUtile.TYPE_V5 && messageType != MsgDataUtile.TYPE_V5_1) {
            MsgDataUtile.delete(cid);
            //设置角标
            MsgDataUtile.setConversationBadgeByRealm();
        } else {
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            // The current time in milliseconds is added as the last path segment, so two deletes
            // of the same cid use different URLs.
            String handlerUrl = serverInfo.getServerurl() + "/api/message/delete/" + cid + "/" + System.currentTimeMillis();

            // cid goes in as the request id, and onSuccess acts on the requestId it receives
            // rather than on cid.
            OkHttpRequestUtil.postAsync(cid, handlerUrl, null,
                    new CMPStringHttpResponseRequestIdHandler() {
                        @Override
                        public void onSuccess(String result, String requestId) {
                            try {
                                JSONObject resultJ = new JSONObject(result);
                                int code = resultJ.optInt("code");
                                // Any other code, or a body that is not JSON, leaves the store
                                // unchanged and shows no message.
                                if (code == 200) {
                                    //删除成功
                                    MsgDataUtile.delete(requestId);
                                    //设置角标
                                    MsgDataUtile.setConversationBadgeByRealm();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(JSONObject error) {
                            // Failures are always shown in a toast here; showPop is not checked.
                            String errorMessage = CMPToJsErrorEntityUtile.getErrorMessage(error);
                            if (errorMessage != null) {
                                ToastUtils.showTopToast(context, errorMessage);
                            } else {
                                ToastUtils.showTopToast(context, "删除失败");
                            }
                        }
                    });
        }
    }

    /**
     * Uses the same split as the delete method. Non-V5 unread counts are cleared locally; V5 ones
     * are cleared only after the server's update call returns code 200.
     */
    public void clearUpdataUnRead(final String cid, boolean showPop, int messageType) {
        if (messageType != MsgDataUtile.TYPE_V5 && messageType != MsgDataUtile.TYPE_V5_1) {
            MsgDataUtile.clearUpdataUnRead(cid);
            //设置角标
            MsgDataUtile.setConversationBadgeByRealm();
        } else {
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            String handlerUrl = serverInfo.getServerurl() + "/api/message/update/" + cid + "/1";

            OkHttpRequestUtil.postAsync(cid, handlerUrl, null,
                    new CMPStringHttpResponseRequestIdHandler() {
                        @Override
                        public void onSuccess(String result, String requestId) {
                            try {
                                JSONObject resultJ = new JSONObject(result);
                                int code = resultJ.optInt("code");
                                if (code == 200) {
                                    //设置成功
                                    MsgDataUtile.clearUpdataUnRead(requestId);
                                    //设置角标
                                    MsgDataUtile.setConversationBadgeByRealm();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(JSONObject error) {
                            // Unlike delete, an error is shown only when showPop is true, so
                            // background clears can fail silently.
                            if (showPop) {
                                String errorMessage = CMPToJsErrorEntityUtile.getErrorMessage(error);
                                if (errorMessage != null) {
                                    ToastUtils.showTopToast(context, errorMessage);
                                } else {
                                    ToastUtils.showTopToast(context, "设置失败");
                                }
                            }

                        }
                    });
        }
    }

    /**
     * 设置应用角标
     */
    public static void setConversationBadge() {
        // Asks the server whether there are pending items or messages and broadcasts a badge-show
        // intent for each flag that is true.
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String handlerUrl = serverInfo.getServerurl() + "/seeyon/rest/m3/common/hasPendingAndMessage";
        OkHttpRequestUtil.getAsync(handlerUrl, new CMPStringHttpResponseRequestIdHandler() {
                    @Override
                    public void onSuccess(String result, String requestId) {
                        try {
                            JSONObject resultJ = new JSONObject(result);
                            int code = resultJ.optInt("code");
                            if (code == 200) {
                                JSONObject jsonObject = resultJ.optJSONObject("data");
                                if (jsonObject != null) {
                                    // A missing flag counts as false, and a false flag sends
                                    // nothing, so this method can only turn a nav badge on, never
                                    // off.
                                    boolean pending = jsonObject.optBoolean("pending", false);//待办
                                    if (pending) {
                                        //广播显示的红点
                                        Intent intent = new Intent("CMP.ShowNavBroadReciever");
                                        intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_Badge);
                                        // Pending items go to appID "11" and messages to appID
                                        // "55"; both use the same action and type extra.
                                        intent.putExtra("appID", "11");
                                        intent.putExtra("show", true);
                                        AppContext.getInstance().sendBroadcast(intent);
                                    }
                                    boolean message = jsonObject.optBoolean("message", false);

                                    if (message) {
                                        //广播显示的红点
                                        Intent intent = new Intent("CMP.ShowNavBroadReciever");
                                        intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_Badge);
                                        intent.putExtra("appID", "55");
                                        intent.putExtra("show", true);
                                        AppContext.getInstance().sendBroadcast(intent);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // Errors are ignored, so any badge already shown keeps its state.
                    @Override
                    public void onError(JSONObject error) {
                    }
                }
        );
    }

    //callback
    public interface MsgLoadDataListener {

        /**
         * Also called when the common error handler has dealt with an HTTP error.
         */
        void success();

        /**
         * Receives the server's error text when it can be taken from the error object, otherwise a
         * fixed failure string.
         */
        void error(String errorMessage);
    }
}
