/*
 * Hosts the chat screen for one conversation whose type, target id and title come from the
 * launching intent's rong URI. onCreate and onNewIntent both pass the intent to disIntent, which
 * reads the URI and fills the title bar. It then either embeds the conversation fragment at once
 * or connects to RongIM first and embeds it on success. Listeners registered with RongIM rewrite
 * outgoing messages, handle portrait and image clicks and supply group members, while EventBus
 * handlers react to recalls and deletions between onStart and onStop. The public static type and
 * title are overwritten on each intent and reset in onDestroy.
 */
package com.ralvevik.rongyun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.cmpex.CMPErrorCode;
import com.ralvevik.cmp.entity.CMPResultCallback;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.ui.WebViewActivity;
import com.ralvevik.cmp.ui.fragment.main.manager.MsgDataManager;
import com.ralvevik.cmp.ui.fragment.main.utile.MsgDataUtile;
import com.ralvevik.cmp.ui.service.CMPBaseActivity;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.http.handler.ICMPHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.utiles.intent.CMPIntentUtile;
import com.ralvevik.redpacket.RedPacketConcant;
import com.ralvevik.redpacket.RedPacketUtil;
import com.ralvevik.rongyun.RongyunManager;
import com.ralvevik.rongyun.fragment.RongConversationFragment;
import com.ralvevik.rongyun.listener.GroupNotifacationListener;
import com.ralvevik.rongyun.message.GroupNotificationMessageExtra;
import com.ralvevik.rongyun.utile.GroupMessageUtile;
import com.ralvevik.rongyun.utile.RongUtile;

import io.rong.common.RLog;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.event.CMPMessageRecallEvent;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 融云会话界面
 */
public class ConversationActivity extends CMPBaseActivity implements GroupNotifacationListener {

    /**
     * Static, so it holds the type of the most recently parsed conversation rather than this
     * instance's alone; getIntentDate overwrites it and onDestroy sets it to null.
     */
    public static Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;
    private String mTargetId;

    /**
     * Static copy of title for access from outside the activity, set in getIntentDate and cleared
     * in onDestroy; a group rename in onReceived updates title but not this field.
     */
    public static String messageTitel = null;
    private String title;
    private TextView mTitle;
    private ImageView detailImgView;

    private RelativeLayout mBack;

    /**
     * The fragment from the latest enterFragment call, replaced each time; it stays null while a
     * reconnect is pending or if the connect never succeeds.
     */
    private RongConversationFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);

        mTitle = findViewById(R.id.chat_username);
        detailImgView = findViewById(R.id.img_conver_right);

        // These listeners are set on the RongIM singleton rather than on this screen's fragment,
        // and they read this activity's title and fields when they fire.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());


        // Makes onReceived get group notifications; the matching removal happens in onDestroy.
        GroupMessageUtile.addGroupNotifacationListener(this);
        // Member lists requested by the conversation UI are fetched by group id through RongUtile,
        // and a successful list is passed unchanged to RongIM's callback.
        RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
            @Override
            public void getGroupMembers(String groupId, final RongIM.IGroupMemberCallback iGroupMemberCallback) {
                RongUtile.getGroupMemberByGID(groupId, new CMPResultCallback<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> entity) {
                        iGroupMemberCallback.onGetGroupMembersResult(entity);
                    }

                    @Override
                    public void onError(CMPErrorCode code) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                });
            }
        });

        // A fresh launch and a reused instance, through onNewIntent, both go through the same
        // disIntent path.
        disIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        disIntent(intent);
    }

    /**
     * getIntentDate must run first, because setActionBar, isReconnect, the two red-packet obtain
     * calls and the read receipt all use the mTargetId, title and mConversationType it sets. The
     * same obtain call is made on two RedPacketUtil classes from different packages.
     */
    private void disIntent(Intent intent) {
        getIntentDate(intent);
        setActionBar();
        isReconnect(intent);

        RedPacketUtil.getInstance(this).obtain(mTargetId, mConversationType, this);
        com.rentedex.redpacket.RedPacketUtil.getInstance(this).obtain(mTargetId, mConversationType, this);
        RongyunManager.sendCMPReadedMessage(mTargetId, mConversationType);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check stops a repeated onStart from registering twice, so the
        // onEventMainThread handlers run only while the screen is started.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Skipped when the intent carried no targetId, since both calls are keyed on it.
        if (mTargetId != null) {
            MsgDataUtile.clearUpdataUnRead(mTargetId);
            // Asynchronous check that clears the cached last-message text when the conversation
            // has no messages left.
            updateLastMessage();
        }


        GroupMessageUtile.removeGroupNotifacationListener(this);

        messageTitel = null;
        mConversationType = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code above 20000 is passed to this activity's own caller reduced by one, and
        // the screen closes. For example, 20003 comes back as 20002. Exactly 20000 is ignored, and
        // any other code goes to the request-code switch.
        if (resultCode > 20000) {
            setResult(resultCode - 1, data);
            finish();
        } else if (resultCode != 20000) {
            // Only the red-packet send requests are handled here, and only with RESULT_OK. Results
            // for request 100 from the detail pages matter only through the 20000 rule above.
            switch (requestCode) {
                case RedPacketConcant.SEND_GROUP:
                case RedPacketConcant.SEND_SINGLE:
                    if (resultCode == RESULT_OK) {
                        RedPacketUtil.getInstance(this).sendRedPacket(data);
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Any call to finish, including the title-bar back button and the forwarding in
        // onActivityResult, first starts the main activity with the argument "55".
        CMPIntentUtile.toMainActivity(this, "55");
        super.finish();
    }

    private void getIntentDate(Intent intent) {
        // intent.getData() must be non-null here. The last path segment, upper-cased, must name a
        // ConversationType constant: "group" becomes GROUP, and an unknown segment makes valueOf
        // throw. Locale.US keeps the upper-casing independent of the device language.
        mTargetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");

        messageTitel = title;

        mConversationType = Conversation.ConversationType.valueOf(
                intent.getData().getLastPathSegment().toUpperCase(Locale.US));

        // Only GROUP gets the group detail icon; every other conversation type shows the person
        // icon.
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            detailImgView.setImageResource(R.drawable.group_detail);
        } else {
            detailImgView.setImageResource(R.drawable.people_detail);
        }
    }

    /**
     * Rebuilds a rong URI of the same shape from the package name, the lower-cased type name and
     * the target id, and gives it to a new fragment that replaces whatever is in the container.
     * commitAllowingStateLoss lets this run from the asynchronous connect callback even after the
     * activity state has been saved.
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new RongConversationFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conversation, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only intents with the rong scheme do anything here. A conversation opened from a push always
     * reconnects. Otherwise it reconnects only when RongIM has no client yet, and embeds the
     * fragment directly when it has one. The token falls back to "default" when none is stored and
     * stays null without an app instance.
     */
    private void isReconnect(Intent intent) {
        String token = null;

        if (SpeechApp.getInstance() != null) {
            token = SpeechApp.getInstance().getSharedPreferences().getString("TOKEN", "default");
        }

        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {

            if (intent.getData().getQueryParameter("push") != null // 判断是否是push消息
                    && intent.getData().getQueryParameter("push").equals("true")) { // 通过push消息打开会话需要检查是否已连接

                reconnect(token);// 需要重连
            } else {

                if (RongIM.getInstance() == null
                        || RongIM.getInstance().getRongIMClient() == null) { //还未连接

                    reconnect(token);
                } else {//已连接
                    enterFragment(mConversationType, mTargetId);
                }
            }
        }
    }

    private void setActionBar() {
        mTitle.setText(title);

        // Tries to hide the keyboard first. Any exception there is swallowed so that the
        // navigation below still happens.
        detailImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                }


                // Groups open the group info web page with the group id and current user id. Other
                // conversations open the chat detail page with the target id as both targetId and
                // userId plus the title. Both use request code 100, so results arrive in
                // onActivityResult.
                if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
                    Intent intent = new Intent();

                    Uri uri = Uri.parse("http://uc.v5.cmp/v1.0.0/html/ucGroupInfoPage.html");
                    Uri.Builder uriBuider = uri.buildUpon();
                    uriBuider.appendQueryParameter("targetGroupId", mTargetId).appendQueryParameter("userId", RongIM.getInstance().getCurrentUserId());
                    uri = uriBuider.build();
                    String url = uri.toString();

                    intent.putExtra("url", url);
                    intent.setClass(ConversationActivity.this, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent();

                    Uri uri = Uri.parse("http://uc.v5.cmp/v1.0.0/html/ucChatDetailPage.html");
                    Uri.Builder uriBuider = uri.buildUpon();
                    uriBuider.appendQueryParameter("targetId", mTargetId).appendQueryParameter("userId", mTargetId).appendQueryParameter("userName", title);
                    uri = uriBuider.build();
                    String url = uri.toString();

                    intent.putExtra("url", url);
                    intent.setClass(ConversationActivity.this, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, 100);
                }

            }
        });

        // Looked up here rather than in onCreate, so each new intent sets the back listener again.
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void reconnect(String token) {
        // Connects only when running in the process named after the package. In any other process
        // nothing happens, and no fragment is embedded.
        if (getApplicationInfo().packageName.equals(SpeechApp.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String s) {

                    // The fragment is embedded only from this success path; the token-incorrect
                    // and error callbacks do nothing, so the screen keeps no conversation view.
                    enterFragment(mConversationType, mTargetId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }

    /**
     * 撤回图片消息时删除服务器上的图片文件
     */
    public final void onEventMainThread(CMPMessageRecallEvent recallEvent) {
        // For a recalled image that has a remote URI, sends a GET to the server's removeFile
        // endpoint with the whole remote URI string appended to the path, and ignores both
        // response and failure. Other message types, and images without a remote URI, cause no
        // request.
        RLog.d("ConversationActivity", "CMPMessageRecallEvent");
        //本地消息
        Message message = recallEvent.getMessage();
        if (message != null) {
            if (message.getContent() instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                String fileUrl = null;
                if (imageMessage.getRemoteUri() != null)
                    fileUrl = imageMessage.getRemoteUri().toString();
                if (fileUrl != null) {
                    String removeUrl = ServerInfoManager.getServerInfo().getServerurl() + "/rentedex/rest/attachment/removeFile/" + fileUrl;
                    OkHttpRequestUtil.getAsync(removeUrl, new ICMPHttpResponseHandler() {
                        @Override
                        public void onFailure(Call request, Exception e) {
                        }

                        @Override
                        public void onResponse(Response response) {
                        }
                    });
                }
            }
        }
    }

    public final void onEventMainThread(Event.MessageDeleteEvent deleteEvent) {
        RLog.d("ConversationActivity", "deleteEvent");
        // After a deletion, fetches only the newest remaining message of this conversation and
        // passes it to MsgDataManager with flag 0 so the stored summary follows it. An empty or
        // failed result leaves the summary unchanged.
        RongIMClient.getInstance().getLatestMessages(mConversationType, mTargetId, 1, new RongIMClient.ResultCallback<List<Message>>() {

            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null && messages.size() > 0) {
                    MsgDataManager.addRongMessage(messages.get(0), 0);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void onReceived(Message message) {
        // Only group notifications whose target matches the open conversation are handled. A
        // Rename carries the new group name as JSON in its extra. If parsing throws, the method
        // returns without any update. The title view is changed through runOnUiThread, and the
        // null check covers a view that is not yet bound.
        if (mTargetId.equals(message.getTargetId()) && message.getContent() instanceof GroupNotificationMessage) {
            GroupNotificationMessage gnMessage = (GroupNotificationMessage) message.getContent();
            String operation = gnMessage.getOperation();
            if ("Rename".equals(operation)) {
                GroupNotificationMessageExtra gnExtra;
                try {
                    gnExtra = GsonUtils.jsonStringToPojo(gnMessage.getExtra(), GroupNotificationMessageExtra.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                title = gnExtra.getGroupName();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTitle != null)
                            mTitle.setText(title);
                    }
                });
            }

            //更新群组红包人数
            if ("Kicked".equals(operation) || "Quit".equals(operation) || "Add".equals(operation)) {
                // Membership changes (Kicked, Quit, Add) refresh the member count used by group
                // red packets.
                RedPacketUtil.getInstance().updateMemberNum();
            }
        }
    }

    private void updateLastMessage() { //会话无消息时清除本地最后一条消息内容
        if (RongIMClient.getInstance() != null) {
            // Asks for at most one message. Only an empty or null result clears the cached content
            // for this target, and errors leave it as it was.
            RongIMClient.getInstance().getLatestMessages(mConversationType, mTargetId, 1, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (messages == null || messages.size() <= 0) {
                        MsgDataManager.clearContentByCID(mTargetId);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }


    /**
     * RongIM click callbacks for the conversation view. A true return marks the click as handled
     * here, and false leaves it to RongIM's default behaviour.
     */
    private class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
            if (Conversation.ConversationType.GROUP == conversationType) {
            }

            // For any conversation type, a portrait click opens the clicked user's profile page in
            // WebViewActivity in H5 mode, with the user id in the page query.
            Intent intent = new Intent();
            intent.setClass(ConversationActivity.this, WebViewActivity.class);
            intent.putExtra("isH5", true);
            String url = "http://my.m3.cmp/v/layout/my-person.html?page=search-next&id=" + user.getUserId() + "&from=contacts&enableChat=";
            intent.putExtra("url", url);
            startActivity(intent);
            return true;
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            // Image messages open the picture pager through an implicit action limited to this
            // app's package, passing the whole message. Other message types return false.
            if (message.getContent() instanceof ImageMessage) {
                Intent intent = new Intent("io.rong.imkit.intent.action.picturepagerview2");
                intent.setPackage(view.getContext().getPackageName());

                intent.putExtra("message", message);

                view.getContext().startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            return false;
        }

        @Override
        public boolean onMessageLinkClick(Context context, String s) {
            return false;
        }
    }

    /**
     * Intercepts outgoing messages before and after RongIM sends them.
     */
    private class MySendMessageListener implements RongIM.OnSendMessageListener {

        @Override
        public Message onSend(Message message) {
            // Trims trailing whitespace from text messages, then attaches the sender's id and
            // name, the target id, this screen's title, a timestamp and the platform through
            // RongUtile.setMessageExp. Without a logged-in user it returns null instead of the
            // message.
            if (message != null) {

                if (message.getContent() instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    String content = textMessage.getContent();

                    content = trimRight(content);
                    textMessage.setContent(content);
                }


                Map<String, String> extMap = new HashMap<>();
                com.ralvevik.cmp.entity.UserInfo myInfo = CMPUserInfoManager.getUserInfo();
                if (myInfo == null) { //未登录
                    message = null;
                } else {
                    extMap.put("userId", myInfo.getUserID());
                    extMap.put("userName", myInfo.getUserName());
                    extMap.put("toId", message.getTargetId());
                    if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                        extMap.put("toName", title);
                    } else {
                        extMap.put("toName", title);
                    }
                    // msgId is the current time in milliseconds as a decimal string.
                    extMap.put("msgId", System.currentTimeMillis() + "");
                    extMap.put("from_c", "android");

                    RongUtile.setMessageExp(message, extMap);
                }
            }

            return message;
        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
            // A null error code means the send succeeded, and only then is the message added to
            // the summary with flag -1. Returning false leaves the rest to RongIM.
            if (errorCode == null) {
                MsgDataManager.addRongMessage(message, -1);
            }
            return false;
        }


    }

    /**
     * Strips trailing characters whose code is at most that of a space, which includes spaces,
     * tabs and newlines. For example, "hi \n" has length 4, len stops at 2 and "hi" is returned.
     * An all-whitespace string becomes empty, and null or empty input is returned as it is.
     */
    public static String trimRight(String str) {
        if (str == null || str.length() < 1) return str;

        char[] value = str.toCharArray();
        int len = value.length;

        while ((len > 0) && ((value[len - 1] <= ' '))) {
            len--;
        }

        return ((len > 0) || (len < value.length)) ? str.substring(0, len) : str;
    }


    /**
     * Returns null until enterFragment has run, for example while a reconnect is still pending.
     */
    public RongConversationFragment getFragment() {
        return fragment;
    }

    /**
     * Returns the current title, which includes any group rename received while the screen was
     * open.
     */
    public String getConversationTitle() {
        return title;
    }
}
