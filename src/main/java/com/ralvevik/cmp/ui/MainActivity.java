/*
 * Runs the app's main screen, a bottom TabLayout bound to a MyViewPager whose pages and tab views
 * come from MainTabPagerAdapter, built from the tab bar setting. onCreate starts background
 * requests, registers the broadcast receivers and may start the speech service. It then builds the
 * tabs in loadNavBar and handles the launch intent in disIntent, which onNewIntent also calls for
 * later intents. Each selection calls tabPagerAdapter.setTabSelected together with selecting the
 * TabLayout tab, so adapter and layout agree. Callbacks from ShowNavBroadReciever drive badges,
 * the mask overlay and the stored default tab, and finish closes every activity tracked by
 * CusActivityManager.
 */
package com.ralvevik.cmp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jrmf360.tools.manager.CusActivityManager;
import com.ralvevik.cmp.R;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.cmpex.CMPErrorCode;
import com.ralvevik.cmp.entity.CMPResultCallback;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.activity.SendAppStateUtile;
import com.ralvevik.cmp.manager.bg.CMPBackgroundRequestsManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.manager.webview.cache.CMPCacheManager;
import com.ralvevik.cmp.plugins.apps.entity.BarInfo;
import com.ralvevik.cmp.plugins.apps.entity.TabSetting;
import com.ralvevik.cmp.plugins.apps.utiles.SchduleManager;
import com.ralvevik.cmp.plugins.offlinecontacts.activity.ContactFragment;
import com.ralvevik.cmp.ui.adapter.MainTabPagerAdapter;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.cmp.ui.fragment.main.FragmentMsg;
import com.ralvevik.cmp.ui.fragment.main.FragmentWeb;
import com.ralvevik.cmp.ui.fragment.main.manager.MsgDataManager;
import com.ralvevik.cmp.ui.service.CMPBaseActivity;
import com.ralvevik.cmp.ui.service.utiles.OnlineTimerUtile;
import com.ralvevik.cmp.utiles.CopyOffDB;
import com.ralvevik.cmp.utiles.NavBarUtile;
import com.ralvevik.cmp.utiles.dialog.CMPDialogUtile;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.ralvevik.cmp.view.MyViewPager;
import com.ralvevik.rongyun.RongyunManager;
import com.ralvevik.speech.capacityengine.controller.SmartEngine;
import com.ralvevik.speech.model.myserver.SpeechMyServerOpen;
import com.ralvevik.uc.utils.CMPLog;

import io.rong.imlib.model.Conversation;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jalnedex.engine.MAppManager;

public class MainActivity extends CMPBaseActivity implements ShowNavBroadReciever.NavBarLinserer {

    /**
     * Public static flag that other code can read to tell whether this screen is alive. onCreate
     * and disIntent set it true and onDestroy sets it false.
     */
    public static boolean hasMain = false;
    private ShowNavBroadReciever showNavBroadReciever = null;
    /**
     * Created during field initialisation with the support fragment manager. It holds one fragment
     * and one tab view per bar, and its page index i matches tab i.
     */
    private MainTabPagerAdapter tabPagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager());

    /**
     * 存储底部tab bar info数据
     */
    private HashMap<String, BarInfo> hashMapTabBar = new HashMap<>();
    /**
     * Bar buttons of the current tab setting in display order. loadNavBar replaces it, and index i
     * here is tab i and adapter page i.
     */
    private List<BarInfo> listTabBar = new ArrayList<BarInfo>();
    private TextView tvMainNavMark = null;

    private MyViewPager mViewPager;
    private TabLayout mTabLayout;
    private IntentFilter webViewFilter;
    private IntentFilter intentFilter;
    /**
     * One receiver instance is registered under two filters in onCreate. A single
     * unregisterReceiver call in onDestroy removes both registrations.
     */
    private MyWebViewClickReceiver webViewReceiver = new MyWebViewClickReceiver();
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    /**
     * Fragment of the tab last selected through the listener. onActivityResult refreshes it.
     */
    private Fragment currFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasMain = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CMPCacheManager.clear();
        setContentView(R.layout.activity_main_webview);
        // Starts the login, custom start page and app list requests through the background manager
        // before the tabs are built.
        CMPBackgroundRequestsManager.ucLogin(this);
        CMPBackgroundRequestsManager.requestCustomStartPage(this);
        CMPBackgroundRequestsManager.requestAppList(this);
        SendAppStateUtile.sendWekeUpRequest(MainActivity.this);
        intentFilter = new IntentFilter("CMP.ShowNavBroadReciever");
        showNavBroadReciever = new ShowNavBroadReciever();
        // Makes this activity the listener, so broadcasts matching intentFilter arrive as the
        // NavBarLinserer callbacks further down.
        showNavBroadReciever.setNavBarLinserer(this);
        webViewFilter = new IntentFilter();
        webViewFilter.addAction("com.rentedex.m3.todaywork" + ".click");
        webViewFilter.addAction("com.rentedex.m3.contact" + ".click");
        webViewFilter.addAction("com.rentedex.m3.jihua" + ".click");
        webViewFilter.addAction("com.rentedex.m3.dajia" + ".click");
        registerReceiver(webViewReceiver, webViewFilter);
        webViewFilter = new IntentFilter();
        webViewFilter.addAction("com.rentedex.m3.mycalendar" + ".click");
        registerReceiver(webViewReceiver, webViewFilter);

        registerReceiver(showNavBroadReciever, intentFilter);

        // The speech service and SmartEngine start only when the stored string is exactly "200" or
        // "44002". Calling equals on the constant keeps a null stored value on the skip path.
        String code = LocalDataUtile.getDataForKey("speesh_n");
        CMPLog.i("wujie", code + "code");
        if (String.valueOf(200).equals(code) || String.valueOf(44002).equals(code)) {
            Intent speechIntent = new Intent(this, SpeechMyServerOpen.class);
            startService(speechIntent);
            // A failure while initialising the engine is only logged, so onCreate still goes on to
            // build the tabs.
            try {
                SmartEngine.getInstance(this);
            } catch (Exception e) {
                CMPLog.e("小致初始化，上传语法失败-----" + e.getMessage());
            }
        }
        // The pager and tab layout must be looked up before loadNavBar, which uses both.
        mViewPager = findViewById(R.id.vp_main_content);
        mTabLayout = findViewById(R.id.tabLayout);

        tvMainNavMark = findViewById(R.id.tv_main_nav_mark);
        MAppManager.resetStaticApps();
        //校验日程数据是否需要重新同步
        SchduleManager.checkScheduleSync(this);
        // hideIds may be null. It is handed to NavBarUtile to choose which bars are left out.
        String hideIds = getIntent().getStringExtra("hideIds");
        loadNavBar(hideIds);
        // Runs after loadNavBar so that tabs and their BarInfo tags exist when a loadMain intent
        // looks up its tab.
        disIntent(getIntent());
        checkPassword();
        //激活主界面 开启未读消息数量监测
        MsgDataManager.setConversationBadge();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        disIntent(intent);
    }

    /**
     * Acts on at most one flag, checked in the order loadMain, isPush, showLogin. loadMain selects
     * the tab whose BarInfo tag has the given appId. For example, tabs tagged A, B, C with appId B
     * set deftSelect to 1, then adapter state and tab 1 are both selected, which fires the tab
     * listener.
     */
    private void disIntent(Intent intent) {
        hasMain = true;
        boolean loadMain = intent.getBooleanExtra("loadMain", false);// 直接启动主页面
        boolean isPush = intent.getBooleanExtra("isPush", false);// 直接启动融云
        boolean showLogin = intent.getBooleanExtra("showLogin", false);// 启动登录页面
        boolean autoLogin = intent.getBooleanExtra("autoLogin", false);// 是否自动登录
        if (loadMain) {
            String appId = intent.getStringExtra("appId");
            if (tabPagerAdapter != null && mTabLayout != null) {
                int deftSelect = -1;
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    tabPagerAdapter.getItemBarInfo(i);
                    TabLayout.Tab tabItem = mTabLayout.getTabAt(i);
                    Object object = tabItem.getTag();
                    if (object instanceof BarInfo) {
                        BarInfo barInfo = (BarInfo) object;
                        if (appId.equals(barInfo.getAppId())) {
                            deftSelect = i;
                            break;
                        }
                    }
                }

                // With no matching tab the current selection stays as it is.
                if (deftSelect == -1) {
                    return;
                }
                tabPagerAdapter.setTabSelected(deftSelect);
                mTabLayout.getTabAt(deftSelect).select();
            }
        } else if (isPush) {
            Parcelable data = intent.getParcelableExtra("data");

            // A missing or non-push parcel falls back to readOnly. Null or "readonly" does
            // nothing, and any other value opens WebViewActivity flagged isPush.
            if (data == null || !(data instanceof PushNotificationMessage)) {
                String readOnly = intent.getStringExtra("readOnly");
                if (readOnly == null || "readonly".equals(readOnly)) {
                    // 不执行操作
                } else {
                    Intent i = new Intent(this, WebViewActivity.class);
                    i.putExtra("isPush", true);
                    startActivity(i);
                }
            } else {
                PushNotificationMessage msg = (PushNotificationMessage) data;
                // Opens the chat named by the push message. Its conversation type is rebuilt from
                // its integer value.
                RongyunManager.getInstance().startChat(MainActivity.this,
                        Conversation.ConversationType.setValue(msg.getConversationType().getValue()),
                        msg.getTargetId(), msg.getTargetUserName());
            }

        } else if (showLogin) {
            // Hands over to the login screen, passing autoLogin, then finishes. Through the finish
            // override, that closes all tracked activities.
            Intent i = new Intent(this, LoadActivity.class);
            i.putExtra("showLogin", true);
            i.putExtra("autoLogin", autoLogin);
            startActivity(i);
            finish();
        }

    }

    /**
     * 检测登录提醒
     */
    private void checkPassword() {

        // Runs once: the flag is saved as "true" before the user info is read, so later launches
        // skip this even when no user info exists.
        String show_rp = LocalDataUtile.getDataForKey("show_rp", false);
        if (!"true".equals(show_rp)) {
            LocalDataUtile.saveDataForKey("show_rp", "true", true, false);
            final UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            if (userInfo != null) {

                userInfo.isPasswordOvertime();
                userInfo.isPasswordStrong();
            }

        }


    }

    /**
     * 加载底部导航栏
     *
     * @param hideIds 传递的需要隐藏的app id，可以为空
     */
    private void loadNavBar(final String hideIds) {
        // With no tab setting the user gets a toast and is sent to the login screen. This activity
        // finishes without building any tabs.
        TabSetting tabSetting = NavBarUtile.getTabBarSetting(hideIds);
        if (tabSetting == null) {
            Toast.makeText(this, SpeechApp.getInstance().getString(R.string.reset_server_tip), Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, LoadActivity.class);
            i.putExtra("showLogin", true);
            startActivity(i);
            finish();
            return;
        }
        // 获取底部导航栏数据
        listTabBar = tabSetting.getBarButtons();
        tabPagerAdapter.setTypeface(tabSetting.getTtfPath());
        tabPagerAdapter.setTabSetting(tabSetting);
        // Stored default app id, written by setDefaultIndex. "52" is used when nothing is stored.
        String defAppID = LocalDataUtile.getDataForKey("defaultIndex_n");
        if (defAppID == null) {
            defAppID = "52";
        }
        tabPagerAdapter.setDefAppID(defAppID);
        int deftSelect = 0;
        boolean isConditionDef = false;
        // Adds one fragment per bar. There is no break, so the last bar whose app id equals
        // defAppID becomes the default; bars [x, 52, y] with defAppID "52" give deftSelect 1.
        for (int i = 0; i < listTabBar.size(); i++) {
            // 加载APP tab view
            BarInfo barInfo = listTabBar.get(i);
            tabPagerAdapter.addFragment(barInfo);
            if (defAppID != null && defAppID.equals(barInfo.getAppId())) {
                deftSelect = i;
                isConditionDef = true;
            }
        }
        // If no bar matches the stored default app id, the second bar (index 1), or the only one,
        // becomes the default, and its id is handed to the adapter instead.
        if (!isConditionDef) {
            // Reads listTabBar.get, so the setting is expected to hold at least one bar.
            deftSelect = listTabBar.size() > 1 ? 1 : 0;
            BarInfo tabInfo = listTabBar.get(deftSelect);
            defAppID = tabInfo.getAppId();
            tabPagerAdapter.setDefAppID(defAppID);
        }

        // Keeps up to five pages on each side of the current one alive, so switching between tabs
        // does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(tabPagerAdapter);

        // The adapter is notified first so setupWithViewPager creates one tab per added fragment.
        // That call rebuilds the tabs, so tags and custom views are set afterwards.
        tabPagerAdapter.notifyDataSetChanged();
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            // Assumes the tab count equals listTabBar size. The BarInfo tag is what disIntent and
            // setBadge match app ids against.
            BarInfo tabInfo = listTabBar.get(i);
            TabLayout.Tab tabItem = mTabLayout.getTabAt(i);
            tabItem.setTag(tabInfo);
            tabItem.setCustomView(tabPagerAdapter.getTabView(i));
        }
        // On selection it updates the adapter, and the pager jumps without animation. It then
        // fetches the page fragment by pager id and position and refreshes it by type: web pages
        // load, contacts re-layout and refresh only once their view exists, and message pages
        // reload data.
        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    tabPagerAdapter.setTabSelected(tab.getPosition());
                    mViewPager.setCurrentItem(tab.getPosition(), false);
                    Fragment item = MainActivity.this.tabPagerAdapter.getItem(mViewPager.getId(), tab.getPosition());
                    currFragment = item;
                    if (item instanceof FragmentWeb) {
                        ((FragmentWeb) item).load();
                    } else if (item instanceof ContactFragment) {
                        View view = item.getView();
                        if (view != null) {
                            view.requestLayout();
                            ((ContactFragment) item).refresh();
                        }
                    } else if (item instanceof FragmentMsg) {
                        ((FragmentMsg) item).refreshPageData();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    tabPagerAdapter.setTabUnSelected(tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Added before the default tab is selected below, so that selection is dispatched to it.
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        tabPagerAdapter.setTabSelected(deftSelect);
        mTabLayout.getTabAt(deftSelect).select();
    }

    /**
     * Undoes loadNavBar: it clears the bar data and adapter contents, detaches the layout from the
     * pager, removes the listener and unsets the pager adapter.
     */
    private void clearTab() {
        hashMapTabBar.clear();
        listTabBar.clear();

        tabPagerAdapter.removeFragment();
        tabPagerAdapter.clearAllData();
        mTabLayout.setupWithViewPager(null);
        mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        mViewPager.setAdapter(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 析构广播接收者
        if (showNavBroadReciever != null)
            unregisterReceiver(showNavBroadReciever);
        if (webViewReceiver != null) {
            unregisterReceiver(webViewReceiver);
        }
        // Resets the back-key dialog flag and the static flag, and stops the online timer service
        // started elsewhere.
        isShowAlert = false;
        hasMain = false;
        OnlineTimerUtile.stopOnLineTimerService(this);

    }

    @Override
    public void showButtonNavBar(String hideIds) {
    }

    // 更改底部tab红点的显示状态
    @Override
    public void setBadge(String appID, boolean isShow) {
        // Checks every tab without stopping at the first match, so each tab tagged with appID gets
        // its red dot shown or hidden.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            tabPagerAdapter.getItemBarInfo(i);
            TabLayout.Tab tabItem = mTabLayout.getTabAt(i);
            Object object = tabItem.getTag();
            if (object instanceof BarInfo) {
                BarInfo barInfo = (BarInfo) object;
                if (appID.equals(barInfo.getAppId())) {
                    if (isShow) {
                        tabItem.getCustomView().findViewById(R.id.main_tab_tv_dot).setVisibility(View.VISIBLE);
                    } else {
                        tabItem.getCustomView().findViewById(R.id.main_tab_tv_dot).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void setDefaultIndex(String appID) {
        // Saves the id under the same key loadNavBar reads, so the change takes effect the next
        // time the bar is built.
        LocalDataUtile.saveDataForKey("defaultIndex_n", appID, true);
    }

    @Override
    public void addMask(String color) {
        if (tvMainNavMark != null) {
            // The color arrives without '#': "80000000" becomes "#80000000". Color.parseColor
            // throws IllegalArgumentException on text it cannot parse.
            tvMainNavMark.setBackgroundColor(Color.parseColor("#" + color));
            tvMainNavMark.setVisibility(View.VISIBLE);
            // The empty click listener makes the mask clickable, so taps stop on it instead of
            // reaching views beneath.
            tvMainNavMark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            tvMainNavMark.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press copies the database. Returning false leaves the long press
                    // unconsumed.
                    CopyOffDB.copyDB(MainActivity.this);
                    return false;
                }
            });

        }
    }

    @Override
    public void removeMask() {
        if (tvMainNavMark != null) {
            tvMainNavMark.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeButtonNavBar() {
    }

    @Override
    public void closeStart() {

    }

    @Override
    public void loadStartPic() {

    }

    @Override
    public void showRobortButton() {
        super.showRobortButton();
        // Shows the robot button after the base class has run its own handling. hideRobortButton
        // below mirrors this.
        findViewById(R.id.img_Robort).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRobortButton() {
        super.hideRobortButton();
        findViewById(R.id.img_Robort).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the adapter reports a target count of 3, the result is forwarded to its target
        // fragment before the current tab is refreshed.
        if (tabPagerAdapter.getTagetCount() == 3) {
            tabPagerAdapter.getTargetFragment().onActivityResult(requestCode, resultCode, data);
        }
        if (currFragment != null) {
            if (currFragment instanceof FragmentWeb) {
                ((FragmentWeb) currFragment).refreshPageData();
            } else  if (currFragment instanceof ContactFragment) {
                ((ContactFragment) currFragment).refresh();
            }
        }
        // 1018 carries a scanned share code in SCAN_RESULT, used to join a group. Errors are shown
        // as a toast and success is ignored.
        if (resultCode == 1018) {
            String uri = data.getStringExtra("SCAN_RESULT");
            RongyunManager.getInstance().addGroupByShareCode(MainActivity.this, uri, new CMPResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                }

                @Override
                public void onError(CMPErrorCode errorCode) {
                    Toast.makeText(MainActivity.this, errorCode.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else if (resultCode > 20000) {
            // Passes the code on reduced by one, 20005 becoming 20004, then finishes, which also
            // closes all tracked activities.
            setResult(resultCode - 1, data);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the keyboard stays hidden when returning to this screen.
        hideKeyboard();
    }

    //退出应用提示
    private long firstTime = 0;
    private boolean isShowAlert = false;

    /**
     * Back needs two presses within 2000 ms to exit. A press at 10000 shows the toast and stores
     * 10000. A press at 11500 (difference 1500) then finishes, while one at 12500 (difference
     * 2500) only toasts again. Back always returns true, so the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isShowAlert) {
                    CMPDialogUtile.dismissDialog(isShowAlert);
                }
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, getResources().getString(R.string.tap_second), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    finish();
                }
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    /**
     * 关闭所有已打开的Activity
     */
    @Override
    public void finish() {
        try {
            // Any exception from closing the tracked activities is swallowed, so super.finish
            // still runs.
            CusActivityManager.getInstance().finishAllActivity();
        } catch (Exception e) {
        }
        super.finish();
    }


    private void hideKeyboard() {
        // Pans the window instead of resizing it and keeps the soft keyboard hidden.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public class MyWebViewClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches actions with contains and maps them to tab indexes: "jihua" to 1, "dajia" to
            // 3 and "contact" to 4. Other registered actions fall through with no effect.
            if (intent.getAction().contains("com.rentedex.m3.jihua" + ".click")) {
                setClickAdapter(1);
            } else if (intent.getAction().contains("com.rentedex.m3.contact" + ".click")) {
                setClickAdapter(4);
            } else if (intent.getAction().contains("com.rentedex.m3.dajia" + ".click")) {
                setClickAdapter(3);
            }
        }
    }

    /**
     * Converts density-independent pixels using the context's display metrics; 16 dp at density
     * 2.0 gives 32 px.
     */
    public float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * num must be a valid tab index, since getTabAt returns null otherwise. Adapter state is set
     * before the tab is selected, the same order used in loadNavBar and disIntent.
     */
    private void setClickAdapter(int num) {
        tabPagerAdapter.setTabSelected(num);
        mTabLayout.getTabAt(num).select();
    }

}
