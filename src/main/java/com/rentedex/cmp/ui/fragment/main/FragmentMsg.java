/*
 * Shows the conversation list: visible ConversationInfo rows from a Realm, pinned rows first and
 * then newest first, shown through ConversationAdapter wrapped in HeaderViewRecyclerAdapter, with
 * an empty-state view swapped in when there are none. The Realm change listener never redraws the
 * list itself; it only raises hasMessage, and a Timer task checks that flag every second and posts
 * notifyDataSetChanged to the UI thread, so a burst of changes produces at most one redraw per
 * tick. Pull-to-refresh and the first load both go through MsgDataManager.onRefresh, which reports
 * back through success or error to stop the refresh animation. A tap opens a WebViewActivity page
 * or a chat screen depending on the conversation type, and a long press offers pin, read and
 * delete actions built from the row's pin state and unread count.
 */
package com.rentedex.cmp.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.database.Msg;
import com.ralvevik.cmp.entity.ConversationApp;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.ui.GroupMessageActivity;
import com.ralvevik.cmp.ui.WebViewActivity;
import com.ralvevik.cmp.ui.adapter.ConversationAdapter;
import com.ralvevik.cmp.ui.adapter.swiperefreshendless.HeaderViewRecyclerAdapter;
import com.ralvevik.cmp.ui.fragment.main.manager.MsgDataManager;
import com.ralvevik.cmp.ui.fragment.main.utile.MsgDataUtile;
import com.ralvevik.cmp.utiles.dialog.CMPDialogUtile;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.rentedex.cmp.utiles.picasso.PicassoUtils;
import com.ralvevik.cmp.utiles.toast.ToastUtils;
import com.ralvevik.cmp.view.DefaultHeader;
import com.ralvevik.cmp.view.SpringView;
import com.rentedex.rongyun.RongyunManager;
import com.ralvevik.rongyun.utile.RongUtile;
import com.ralvevik.uc.AppContext;
import com.ralvevik.uc.utils.CMPLog;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jalnedex.engine.MAppManager;

/**
 * The fragment is its own listener for pull-to-refresh, clicks on the header views and rows, long
 * clicks on rows, and data-load results.
 */
public class FragmentMsg extends Fragment implements SpringView.OnFreshListener, View.OnClickListener, View.OnLongClickListener, MsgDataManager.MsgLoadDataListener {
    private ImageView ivAvatar;
    private ImageView tvAdd;
    private TextView tvSearch;
    private View view = null;
    private SpringView springViewRefreshLayout;
    private Realm realm;
    private RecyclerView mRecyclerView;
    private ConversationAdapter mConversationAdapter;
    private RealmResults<ConversationInfo> listResults;
    private HeaderViewRecyclerAdapter footerAdapter;

    private MsgDataManager msgDataManager = null;
    /**
     * Read once when the fragment is constructed; loadAvatar uses the user ID from userInfo.
     */
    ServerInfo serverInfo = ServerInfoManager.getServerInfo();
    UserInfo userInfo = CMPUserInfoManager.getUserInfo();

    /**
     * Set by the Realm change listener and cleared by the timer task. It starts true, so the first
     * tick redraws if the list exists by then.
     */
    private AtomicBoolean hasMessage = new AtomicBoolean(true); //是否有待刷新的消息
    private final Timer timer = new Timer(); //定时检测刷新数据
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // compareAndSet clears the flag before posting, so a change that arrives while the
            // redraw is pending sets it again and gets picked up on a later tick; ticks before the
            // view and adapter exist, or while detached from an activity, do nothing.
            if (hasMessage.compareAndSet(true, false) && footerAdapter != null && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the runnable runs later on the UI thread, after
                        // the timer thread's check.
                        if (footerAdapter != null) {
                            footerAdapter.notifyDataSetChanged();
                            CMPLog.i("刷新消息页面~~~");
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once per fragment: the timer lives as long as the fragment, the view may be made again.
        // The first tick runs at once, then every 1000 ms on the timer's own thread.
        timer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("XHF", getClass().getSimpleName());
        view = inflater.inflate(R.layout.fragment_conversation, container, false);
        // One Realm instance per created view, closed in onDestroyView; listResults and its
        // listener depend on it staying open.
        realm = Realm.getInstance(MsgDataUtile.getConversationRealmConfiguration());
        springViewRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.swipe_refresh_layout).setEnabled(false);
        //设置标题
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(R.string.app_string_msgTitle);
        ivAvatar = view.findViewById(R.id.msg_iv_avatar);
        tvAdd = view.findViewById(R.id.msg_tv_application);
        tvAdd.setOnClickListener(this);
        loadAvatar();

        springViewRefreshLayout.setEnable(true);
        springViewRefreshLayout.setListener(this);
        springViewRefreshLayout.setHeader(new DefaultHeader(getActivity()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContext.getInstance());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        msgDataManager = new MsgDataManager(getActivity());
        msgDataManager.init();

        // Only rows with isvisible true; sorted by topSort descending so pinned rows come first,
        // then by timestamp descending within equal topSort.
        listResults = realm.where(ConversationInfo.class).equalTo("isvisible", true).findAllSorted("topSort", Sort.DESCENDING, "timestamp", Sort.DESCENDING);

        // Sets the initial empty state here because the change listener only fires on later
        // changes.
        if (listResults != null && listResults.size() != 0) {
            view.findViewById(R.id.view_empty).setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        listResults.addChangeListener(new RealmChangeListener<RealmResults<ConversationInfo>>() {

            @Override
            public void onChange(RealmResults<ConversationInfo> element) {
                // Keeps the empty view in step with the live results on every change, e.g.
                // deleting the last conversation shows the empty view again.
                if (element != null && element.size() != 0) {
                    view.findViewById(R.id.view_empty).setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }
                // Only raises the flag; if it is already true the call changes nothing and the
                // pending redraw covers this change as well.
                hasMessage.compareAndSet(false, true);
            }
        });

        // The adapter holds the live results, so its data updates on its own; the timer's
        // notifyDataSetChanged is what makes the list redraw.
        mConversationAdapter = new ConversationAdapter(getActivity(), listResults);
        mConversationAdapter.setOnItemClickListener(this);
        mConversationAdapter.setOnItemLongClickListener(this);

        // Assigned after the listener is registered; the timer checks footerAdapter for null, so a
        // change before this point is handled on the first tick after it.
        footerAdapter = new HeaderViewRecyclerAdapter(getActivity(), mRecyclerView, mConversationAdapter);
        mRecyclerView.setAdapter(footerAdapter);

        RongUtile.getAllConversationNStatus();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's Realm, and with it the change listener, is closed with the view.
        realm.close();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses the same path as a pull-to-refresh, so success or error is called
        // back when it finishes.
        msgDataManager.onRefresh(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Only reloads the avatar, which also re-reads the show_hander flag so the avatar can appear
     * or disappear.
     */
    public void refreshPageData() {
        loadAvatar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops all further ticks; a Timer cannot be scheduled again after cancel,
        // which is why it is scheduled once in onCreate.
        if (timer != null)timer.cancel();
        if (msgDataManager != null) {
            msgDataManager.onDestroy();
        }
    }
    @Override
    public void onRefresh() {
        CMPLog.i("开始刷新");
        // Results come back through success or error, which end the refresh animation.
        msgDataManager.onRefresh(this);
    }

    @Override
    public void onLoadmore() {

    }

    private void loadAvatar() {
        // The avatar shows only when the stored value is exactly the string "true"; any other
        // value hides it and removes its click listener.
        String showHandler = LocalDataUtile.getDataForKey("show_hander", true);
        if ("true".equals(showHandler)) {//是否显示消息页面个人头像
            String memberID = userInfo.getUserID();
            String url = serverInfo.getServerurl() + "/rentedex/rest/orgMember/avatar/" + memberID + "?maxWidth=100";
            ivAvatar.setVisibility(View.VISIBLE);
            // Loads the image by member ID into the header view.
            PicassoUtils.loadHandler(getActivity(),memberID,ivAvatar,true);
            ivAvatar.setOnClickListener(this);
        } else {
            ivAvatar.setVisibility(View.GONE);
            ivAvatar.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The intent is used only by the avatar case; the other cases build their own.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        switch (v.getId()) {
            case R.id.msg_iv_avatar:
                intent.putExtra("url", "http://my.m3.cmp/v1.0.0/layout/my-index.html");
                intent.putExtra("isMY", true);
                getActivity().startActivity(intent);
                break;
            case R.id.msg_tv_application:
                toApplicationApp();
                break;
            // Conversation rows reach this method with their ConversationInfo set as the view tag;
            // views with any other tag are ignored.
            default:
                Object object = v.getTag();
                if (object instanceof ConversationInfo) {
                    onItemClick(v, (ConversationInfo) object);
                }
                break;
        }
    }

    private void toApplicationApp() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("isH5", true);
        intent.putExtra("url", "http://application.m3.cmp/v/layout/application.html");
        startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        // Long clicks come only from rows, whose tag is assumed to be a ConversationInfo.
        final ConversationInfo ci = (ConversationInfo) v.getTag();
        final String[] items = getMenuItem(ci);
        // The menu can be empty, e.g. a pinned row with id "1111" and no unread messages; then no
        // dialog opens, but the click is still consumed.
        if (items.length > 0) {
            CMPDialogUtile.showNoTitleList(getActivity(), new CMPDialogUtile.DilagOnClickButton() {
                @Override
                public void buttonOnClick(int buttonIndex) {
                    // Index 0 is usually pin/unpin, but for a pinned "1111" row the pin entry is
                    // left out, so index 0 can be "read"; the text is compared to tell these
                    // apart.
                    switch (buttonIndex) {
                        case 0: {
                            String para = items[buttonIndex];
                            if (getString(R.string.read).equals(para)) {
                                if (msgDataManager != null) {
                                    msgDataManager.clearUpdataUnRead(ci.getcId(), true, ci.getType());
                                    // For TYPE_RONG rows a read receipt is also sent, using the
                                    // conversation ID and the latest message's app type.
                                    if (ci.getType()==MsgDataUtile.TYPE_RONG){
                                        Msg msgContent = ci.getLastestMsg();
                                        String cId = ci.getcId();
                                        String covType=msgContent.getAppType();
                                        RongyunManager.sendCMPReadedMessage(cId,covType);
                                    }
                                }
                            } else {
                                //第一项为置顶/取消置顶
                                MsgDataUtile.setTop(ci.getcId());
                            }
                            break;
                        }
                        case 1:
                        // Indexes 1 and 2 hold read or delete, e.g. an unpinned row with 2 unread
                        // gives pin, read, delete, so 1 is read and 2 is delete.
                        case 2: {
                            String para = items[buttonIndex];
                            if (getString(R.string.read).equals(para)) {
                                if (msgDataManager != null) {
                                    msgDataManager.clearUpdataUnRead(ci.getcId(), true, ci.getType());
                                    if (ci.getType()==MsgDataUtile.TYPE_RONG){
                                        Msg msgContent = ci.getLastestMsg();
                                        String cId = ci.getcId();
                                        String covType=msgContent.getAppType();
                                        RongyunManager.sendCMPReadedMessage(cId,covType);
                                    }
                                }
                            } else if (getString(R.string.delete).equals(para)) {
                                if (msgDataManager != null) {
                                    // Deletion of a TYPE_RONG conversation also sends a read
                                    // receipt for it, like the read action.
                                    msgDataManager.deleltMessageByID(ci.getcId(), true, ci.getType());
                                    if (ci.getType()==MsgDataUtile.TYPE_RONG){
                                        Msg msgContent = ci.getLastestMsg();
                                        String cId = ci.getcId();
                                        String covType=msgContent.getAppType();
                                        RongyunManager.sendCMPReadedMessage(cId,covType);
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }, items);
        }
        // Always true, so a long press never also fires the row's click.
        return true;
    }

    @Override
    public void success() {
        // Stops the refresh animation only if the view was built; no view is touched otherwise.
        if (springViewRefreshLayout != null) {
            springViewRefreshLayout.onFinishFreshAndLoad();
            CMPLog.i("刷新结束");
        }
    }

    @Override
    public void error(String errorMessage) {
        CMPLog.i("刷新结束");
        if (springViewRefreshLayout != null) {
            springViewRefreshLayout.onFinishFreshAndLoad();
        }
        // Shown after stopping the animation, so the user sees both the spinner end and the
        // reason.
        ToastUtils.showTopToast(getActivity(), errorMessage);
    }

    private void onItemClick(View view, ConversationInfo msg) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // For the two V5 types the page title comes from the adapter's app entry, with three app
        // names replaced by other titles; when no title is found it falls back to the latest
        // message's app name, or to "未知" when there is no latest message.
        if (msg.getType() == MsgDataUtile.TYPE_V5 || msg.getType() == MsgDataUtile.TYPE_V5_1) {
            String title = "";
            String cID = msg.getcId();
            if (mConversationAdapter != null) {
                ConversationApp conversationApp = mConversationAdapter.getConversationAppByID(cID);
                if (conversationApp != null) {
                    String appName = getString(conversationApp.getName());
                    if (appName.equals("公告")) {
                        appName = "文件中心";
                    }
                    if (appName.equals("新闻")) {
                        appName = "信息中心";
                    }
                    if (appName.equals("协同")) {
                        appName = "流程审批";
                    }
                    title = appName;
                } else {
                    // A missing app entry gives null, which the emptiness check below turns into
                    // the fallback title; if the adapter is null the title stays "" and falls back
                    // the same way.
                    title = null;
                }
            }
            if (TextUtils.isEmpty(title)) {
                if (msg.getLastestMsg() != null) {
                    title = msg.getLastestMsg().getAppName();
                } else {
                    title = "未知";
                }
            }
            String url;
            // Three conversation IDs get their own pages and all others the detail page; every
            // page receives the ID and title in the query string.
            if (cID.equals("1111")) {
                url = "http://message.m3.cmp/v1.0.0/layout/todayWork.html?appId=" + cID + "&messageTitle=" + title;
            } else if (cID.equals("40")) {
                url = "http://show.v5.cmp/v1.0.0/html/showbarDetail.html?appId=" + cID + "&messageTitle=" + title;
            } else if (cID.equals("8")) {
                url = "http://message.m3.cmp/v1.0.0/layout/informationCenter.html?appId=" + cID + "&messageTitle=" + title;
            } else {
                url = "http://message.m3.cmp/v1.0.0/layout/message-detail.html?appId=" + cID + "&messageTitle=" + title;

            }
            intent.putExtra("setLocalStorage", true);
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        } else if (msg.getType() == 3) {
            String url = MAppManager.getAppUrl(msg.getLastestMsg().getFromId());
            if (url == null || "".equals(url)) {
                return;
            }
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        } else if (msg.getType() == MsgDataUtile.TYPE_RONG) {
            Msg msgContent = msg.getLastestMsg();
            String name = msgContent.getSenderName();
            String cId = msg.getcId();
            // Opens the chat screen whose conversation type name matches the latest message's app
            // type; "groupMessage" opens GroupMessageActivity, and any other value opens nothing
            // but still clears the unread count below.
            if (Conversation.ConversationType.PRIVATE.getName().equals(msgContent.getAppType())) {
                RongyunManager.getInstance().startPrivateChat(getContext(), cId, name);
            } else if (Conversation.ConversationType.GROUP.getName().equals(msgContent.getAppType())) {
                RongyunManager.getInstance().startGroupChat(getContext(), cId, name);
            } else if (Conversation.ConversationType.DISCUSSION.getName().equals(msgContent.getAppType())) {
                RongyunManager.getInstance().startDiscussionChat(getContext(), cId, name);

            } else if ("groupMessage".equals(msgContent.getAppType())) {
                Intent groupIntent = new Intent(getActivity(), GroupMessageActivity.class);
                startActivity(groupIntent);
            }

        }
        // Runs for every type except the early return above; it passes false where the long-press
        // menu passes true.
        if (msgDataManager != null) {
            msgDataManager.clearUpdataUnRead(msg.getcId(), false, msg.getType());
        }
    }

    /**
     * Builds the menu in a fixed order: the pin or unpin entry, then read, then delete. Examples:
     * an unpinned row with 0 unread gives pin and delete; "uc" always gets delete and never read;
     * a pinned "1111" row gets neither unpin nor delete, only read when it has unread messages.
     */
    private String[] getMenuItem(ConversationInfo ci) {
        ArrayList<String> menuList = new ArrayList<String>();
        if (ci.getTopSort() > 0) {
            if (!ci.getcId().equals("1111")) {
                menuList.add(getString(R.string.unstick));
            }
        } else {
            menuList.add(getString(R.string.stickied));
        }
        int unConut = ci.getUnreadCount();
        if ("uc".equals(ci.getcId())) {
            menuList.add(getString(R.string.delete));
        } else if (unConut > 0) {
            menuList.add(getString(R.string.read));
            if (!ci.getcId().equals("1111")) {
                menuList.add(getString(R.string.delete));
            }
        } else {
            if (!ci.getcId().equals("1111")) {
                menuList.add(getString(R.string.delete));
            }
        }
        return menuList.toArray(new String[menuList.size()]);
    }
}
