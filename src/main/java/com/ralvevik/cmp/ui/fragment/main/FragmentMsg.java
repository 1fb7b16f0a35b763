/*
 * Shows the conversation list as a live, sorted Realm query of visible ConversationInfo rows,
 * wrapped in ConversationAdapter and a HeaderViewRecyclerAdapter, and switches between the list
 * and an empty view as that query changes. Realm change notifications only raise the hasMessage
 * flag. A one-second Timer task, started in onCreate and cancelled in onDestroy, turns a raised
 * flag into one notifyDataSetChanged on the UI thread. Pull-to-refresh and onViewCreated both ask
 * MsgDataManager to reload, and it answers through success or error, which stop the refresh
 * header. Taps open WebViewActivity pages or chat screens by conversation type, and long presses
 * show a menu from getMenuItem to pin, unpin, mark read or delete.
 */
package com.ralvevik.cmp.ui.fragment.main;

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

import com.ralvevik.cmp.R;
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
import com.ralvevik.rongyun.RongyunManager;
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
 * One instance serves as its own refresh listener, click and long-click listener for toolbar icons
 * and list rows, and load callback for MsgDataManager.
 */
public class FragmentMsg extends Fragment implements SpringView.OnFreshListener, View.OnClickListener, View.OnLongClickListener, MsgDataManager.MsgLoadDataListener {
    private View view = null;
    private MsgDataManager msgDataManager = null;
    /**
     * Both references are taken once, when the fragment object is constructed, and are not fetched
     * again later; loadAvatar reads userInfo.
     */
    ServerInfo serverInfo = ServerInfoManager.getServerInfo();
    UserInfo userInfo = CMPUserInfoManager.getUserInfo();
    /**
     * Opened in onCreateView and closed in onDestroyView; listResults belongs to this instance and
     * is only usable while it is open.
     */
    private Realm realm;
    private RealmResults<ConversationInfo> listResults;
    private ConversationAdapter mConversationAdapter;
    private TextView tvSearch;
    private ImageView ivAvatar;
    private ImageView tvAdd;

    private SpringView springViewRefreshLayout;
    private RecyclerView mRecyclerView;
    private HeaderViewRecyclerAdapter footerAdapter;
    /**
     * Set to true by the Realm change listener and cleared by the timer tick. Starting at true
     * makes the first tick redraw once if the list exists by then. Any number of changes within
     * one second collapse into a single notifyDataSetChanged.
     */
    private AtomicBoolean hasMessage = new AtomicBoolean(true);

    /**
     * Timer tasks run on the timer's own background thread, not the UI thread, which is why the
     * task posts its redraw with runOnUiThread.
     */
    private final java.util.Timer timer = new java.util.Timer();

    /**
     * Consumes the flag each tick; if the fragment has no adapter or no activity at that moment,
     * the flag is still cleared and that tick draws nothing.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // The atomic swap clears the flag before the redraw is posted, so a change that
            // arrives after this point raises it again and is drawn on the next tick instead of
            // being lost.
            if (hasMessage.compareAndSet(true, false)) {//有数据，并且可以刷新页面
                if (footerAdapter != null) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the runnable runs later on the UI thread,
                                // after the timer thread has moved on.
                                if (footerAdapter != null) {
                                    footerAdapter.notifyDataSetChanged();
                                    CMPLog.i("刷新消息页面~~~");
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started once per fragment, as the timer lives as long as the fragment, while the view
        // may be made again. The first tick runs immediately, then one every 1000 ms.
        timer.schedule(mTimerTask, 0, 1000);//消息页面刷新
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("XHF", getClass().getSimpleName());
        view = inflater.inflate(R.layout.fragment_conversation, container, false);
        // This Realm is used on the UI thread, where onCreateView runs, so the change listener
        // below is delivered there as well.
        realm = Realm.getInstance(MsgDataUtile.getConversationRealmConfiguration());

        springViewRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        view.findViewById(R.id.swipe_refresh_layout).setEnabled(false);
        TextView mToolbar = view.findViewById(R.id.toolbar_title);
        mToolbar.setText(R.string.app_string_msgTitle);
        ivAvatar = view.findViewById(R.id.msg_iv_avatar);
        tvAdd = view.findViewById(R.id.msg_tv_application);
        tvAdd.setOnClickListener(this);
        // Needs ivAvatar, assigned just above, and the stored setting read inside.
        loadAvatar();

        springViewRefreshLayout.setEnable(true);
        springViewRefreshLayout.setListener(this);
        springViewRefreshLayout.setHeader(new DefaultHeader(getActivity()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContext.getInstance());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // A new manager is made each time the view is built; onViewCreated and onRefresh use
        // whichever one is current.
        msgDataManager = new MsgDataManager(getActivity());
        msgDataManager.init();

        // Only rows with isvisible true; pinned rows (higher topSort) come first, then newest
        // timestamp. Example: a row with topSort 1 and timestamp 100 comes before one with topSort
        // 0 and timestamp 500. The result is live and follows later writes.
        listResults = realm.where(ConversationInfo.class).equalTo("isvisible", true).findAllSorted("topSort", Sort.DESCENDING, "timestamp", Sort.DESCENDING);
        // The initial empty or list state is set here, since the listener below reports only later
        // changes.
        if (listResults != null && listResults.size() != 0) {
            view.findViewById(R.id.view_empty).setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        // Toggles the empty view at once but leaves the list redraw to the timer through
        // hasMessage.
        listResults.addChangeListener(new RealmChangeListener<RealmResults<ConversationInfo>>() {
            @Override
            public void onChange(RealmResults<ConversationInfo> element) {
                if (element == null || element.size() == 0) {
                    view.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    view.findViewById(R.id.view_empty).setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // If the flag is already raised this does nothing, so five changes within one tick
                // still cause a single redraw.
                hasMessage.compareAndSet(false, true);//有数据更新
            }
        });
        // The adapter reads the same live listResults, so its positions follow the query's sort
        // order.
        mConversationAdapter = new ConversationAdapter(getActivity(), listResults);
        mConversationAdapter.setOnItemClickListener(this);
        mConversationAdapter.setOnItemLongClickListener(this);
        // This wrapping adapter is the one the timer task notifies.
        footerAdapter = new HeaderViewRecyclerAdapter(getActivity(), mRecyclerView, mConversationAdapter);
        mRecyclerView.setAdapter(footerAdapter);
        RongUtile.getAllConversationNStatus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Realm opened for this view, with its change listener, goes with the view.
        realm.close();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts right after the view exists; its outcome arrives in success or
        // error.
        msgDataManager.onRefresh(FragmentMsg.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Only re-reads the avatar setting and redraws the avatar; the list itself updates through
     * Realm.
     */
    public void refreshPageData() {
        loadAvatar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // msgDataManager exists only once onCreateView ran.
        if (msgDataManager != null) {
            msgDataManager.onDestroy();
        }
    }

    @Override
    public void onRefresh() {
        CMPLog.i("开始刷新");
        msgDataManager.onRefresh(FragmentMsg.this);
    }

    /**
     * Left empty: the list shows the whole query, so there is nothing to page in.
     */
    @Override
    public void onLoadmore() {
    }


    /**
     * The avatar shows and is clickable only when the stored "show_hander" value is the exact
     * string "true"; any other value, null included, hides it and removes its click listener, so
     * onClick never receives msg_iv_avatar while it is hidden.
     */
    private void loadAvatar() {
        String showHandler = LocalDataUtile.getDataForKey("show_hander", true);
        if ("true".equals(showHandler)) {
            String memberID = userInfo.getUserID();
            String url = serverInfo.getServerurl() + "/rentedex/rest/orgMember/avatar/" + memberID + "?maxWidth=100";
            ivAvatar.setVisibility(View.VISIBLE);
            PicassoUtils.loadHandler(getActivity(), memberID, ivAvatar, true);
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


    /**
     * The two toolbar icons are matched by id; every other view falls to default and is handled
     * only when its tag holds a ConversationInfo, otherwise the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        switch (v.getId()) {
            case R.id.msg_iv_avatar:
                // Opens a fixed page in WebViewActivity with the isMY extra set.
                intent.putExtra("url", "http://my.m3.cmp/v1.0.0/layout/my-index.html");
                intent.putExtra("isMY", true);
                getActivity().startActivity(intent);
                break;
            case R.id.msg_tv_application:
                toApplicationApp();
                break;
            default:
                Object object = v.getTag();
                if (object instanceof ConversationInfo) {
                    ConversationInfo msg = (ConversationInfo) object;
                    onItemClick(v, msg);
                }
                break;
        }
    }

    private void toApplicationApp() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("isH5", true);
        // Opens a fixed page with isH5 set, using the fragment's own startActivity.
        intent.putExtra("url", "http://application.m3.cmp/v/layout/application.html");
        startActivity(intent);
    }


    @Override
    public boolean onLongClick(View v) {
        // Expects the long-pressed view's tag to hold a ConversationInfo; unlike onClick, there is
        // no instanceof check before the cast.
        final ConversationInfo ci = (ConversationInfo) v.getTag();
        final String[] items = getMenuItem(ci);
        // The menu can be empty. Example: cId "1111", pinned, no unread messages, gives no labels
        // at all, so no dialog is shown; the long press is still consumed.
        if (items.length > 0) {
            CMPDialogUtile.showNoTitleList(getActivity(), new CMPDialogUtile.DilagOnClickButton() {
                @Override
                public void buttonOnClick(int index) {
                    // index is a position in items, which has at most three labels. Position 0 is
                    // the pin or unpin label, except for a pinned "1111" row with unread messages,
                    // whose only label is read; so case 0 tests for read first. Positions 1 and 2
                    // can only be read or delete.
                    switch (index) {
                        case 0:
                            String itemt1 = items[index];
                            if (getString(R.string.read).equals(itemt1)) {//标记已读
                                if (msgDataManager != null) {
                                    // For TYPE_RONG rows a read notice is also sent, using the
                                    // latest message's app type as the conversation type; this
                                    // path expects getLastestMsg to be non-null.
                                    msgDataManager.clearUpdataUnRead(ci.getcId(), true, ci.getType());
                                    if (ci.getType() == MsgDataUtile.TYPE_RONG) {//融云发送已读消息
                                        Msg msgContent = ci.getLastestMsg();
                                        String cId = ci.getcId();
                                        String covType = msgContent.getAppType();
                                        RongyunManager.sendCMPReadedMessage(cId, covType);
                                    }
                                }
                            } else {//置顶/取消置顶
                                // Both the pin and the unpin label reach this call; setTop
                                // receives only the id, so the direction is decided inside it.
                                MsgDataUtile.setTop(ci.getcId());
                            }
                            break;
                        case 1:
                        case 2:
                            String itemt = items[index];
                            if (getString(R.string.read).equals(itemt)) {//标记已读
                                if (msgDataManager != null) {
                                    msgDataManager.clearUpdataUnRead(ci.getcId(), true, ci.getType());
                                    if (ci.getType() == MsgDataUtile.TYPE_RONG) {//融云发送已读消息
                                        Msg msgContent = ci.getLastestMsg();
                                        String cId = ci.getcId();
                                        String covType = msgContent.getAppType();
                                        RongyunManager.sendCMPReadedMessage(cId, covType);
                                    }
                                }
                            } else if (getString(R.string.delete).equals(itemt)) {//删除
                                if (msgDataManager != null) {
                                    // For TYPE_RONG rows, deleting also sends the same read notice
                                    // as marking read.
                                    msgDataManager.deleltMessageByID(ci.getcId(), true, ci.getType());
                                    if (ci.getType() == MsgDataUtile.TYPE_RONG) {//融云发送已读消息
                                        Msg msgContent = ci.getLastestMsg();
                                        String cId = ci.getcId();
                                        String covType = msgContent.getAppType();
                                        RongyunManager.sendCMPReadedMessage(cId, covType);
                                    }
                                }
                            }
                            break;
                    }
                }
            }, items);
        }
        // Returning true consumes the long press, so the row's click handler does not also fire.
        return true;
    }


    @Override
    public void success() {
        // Stops the refresh header's animation once the reload finishes.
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
        // The error text from MsgDataManager is shown as a toast at the top.
        ToastUtils.showTopToast(getActivity(), errorMessage);
    }

    /**
     * Opens a screen for the tapped conversation by its type, then clears its unread count. For
     * TYPE_V5 and TYPE_V5_1 the title comes from the adapter's app entry; if there is none, or the
     * name is empty, it falls back to the latest message's app name, or to "未知" when there is no
     * message.
     */
    private void onItemClick(View view, ConversationInfo msg) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        if (msg.getType() == MsgDataUtile.TYPE_V5 || msg.getType() == MsgDataUtile.TYPE_V5_1) {
            // Starts empty, so if mConversationAdapter is null the fallback below always supplies
            // the title.
            String title = "";
            String cID = msg.getcId();
            if (mConversationAdapter != null) {
                ConversationApp conversationApp = mConversationAdapter.getConversationAppByID(cID);
                if (conversationApp != null) {
                    String appName = getString(conversationApp.getName());
                    // Four exact-match renames of the app's display name; any other name is used
                    // as it is.
                    if (appName.equals("公告")) {
                        appName = "文件中心";
                    }
                    if (appName.equals("新闻")) {
                        appName = "信息中心";
                    }
                    if (appName.equals("协同")) {
                        appName = "流程审批";
                    }
                    if (appName.equals("调查")) {
                        appName = "调查问卷";
                    }
                    title = appName;
                } else {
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
            String url = null;
            // The id picks the page: "1111", "40" and "8" get their own pages, any other id the
            // generic detail page. All except "40" pass the id and title as query parameters.
            if (cID.equals("1111")) {//今日待办
                url = "http://message.m3.cmp/v1.0.0/layout/todayWork.html?appId=" + cID + "&messageTitle=" + title;
            } else if (cID.equals("40")) {
                // The current time in milliseconds is appended, so each opened address differs.
                url = "http://show.v5.cmp/v1.0.0/html/showIndex.html?VJoinOpen=VJoin&r=" + System.currentTimeMillis();
            } else if (cID.equals("8")) {//信息中心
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
        } else if (msg.getType() == MsgDataUtile.TYPE_RONG) {//融云会话
            Msg msgContent = msg.getLastestMsg();
            String name = msgContent.getSenderName();
            String cId = msg.getcId();
            if (Conversation.ConversationType.PRIVATE.getName().equals(msgContent.getAppType())) {
                RongyunManager.getInstance().startPrivateChat(getContext(), cId, name);
            } else if (Conversation.ConversationType.GROUP.getName().equals(msgContent.getAppType())) {
                RongyunManager.getInstance().startGroupChat(getContext(), cId, name);
            } else if (Conversation.ConversationType.DISCUSSION.getName().equals(msgContent.getAppType())) {
                RongyunManager.getInstance().startDiscussionChat(getContext(), cId, name);
            } else if ("groupMessage".equals(msgContent.getAppType())) {
                startActivity(new Intent(getActivity(), GroupMessageActivity.class));
            }
        }
        // Reached from every branch that does not return early, including a tap that opened no
        // screen.
        if (msgDataManager != null) {
            msgDataManager.clearUpdataUnRead(msg.getcId(), false, msg.getType());
        }
    }


    //设置popuwindow 菜单
    private String[] getMenuItem(ConversationInfo ci) {
        ArrayList<String> menuList = new ArrayList<>();
        // Pinned rows (topSort above 0) offer unpin unless the id is "1111"; unpinned rows offer
        // pin.
        if (ci.getTopSort() > 0) {
            if (!ci.getcId().equals("1111")) {//今日待办不能显示取消置顶操作
                menuList.add(getString(R.string.unstick));
            }
        } else {
            menuList.add(getString(R.string.stickied));
        }
        int unConut = ci.getUnreadCount();
        // Id "uc" always gets delete, whatever its unread count. Otherwise unread rows get read
        // and then delete, and read rows get delete, with delete always left out for "1111".
        // Example: a pinned ordinary row with 2 unread gives [unpin, read, delete]; an unpinned
        // "uc" row with 5 unread gives [pin, delete].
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
