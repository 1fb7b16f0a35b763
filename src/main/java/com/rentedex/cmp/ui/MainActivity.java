/*
 * MainActivity is the home screen that hosts bottom tabs. onCreate starts background login,
 * start-page and app-list requests, registers two broadcast receivers, and may start the speech
 * service. It then builds the tabs from the stored tab setting in loadNavBar, and each tab keeps
 * its BarInfo as its tag. disIntent and setBadge find a tab by matching the app id in that tag.
 * Intents from launch and from onNewIntent go through disIntent, which switches tab, opens a chat
 * or web page, or returns to login. The receivers registered in onCreate are unregistered in
 * onDestroy, and the static hasMain flag follows the activity's lifetime.
 */
package com.rentedex.cmp.ui;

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
import com.rentedex.cmp.R;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.cmpex.CMPErrorCode;
import com.ralvevik.cmp.entity.CMPResultCallback;
import com.ralvevik.cmp.entity.UserInfo;
import com.rentedex.cmp.manager.activity.SendAppStateUtile;
import com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.manager.webview.cache.CMPCacheManager;
import com.ralvevik.cmp.plugins.apps.entity.BarInfo;
import com.ralvevik.cmp.plugins.apps.entity.TabSetting;
import com.ralvevik.cmp.plugins.apps.utiles.SchduleManager;
import com.ralvevik.cmp.plugins.offlinecontacts.activity.ContactFragment;
import com.rentedex.cmp.ui.adapter.MainTabPagerAdapter;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.rentedex.cmp.ui.fragment.main.FragmentMsg;
import com.rentedex.cmp.ui.fragment.main.FragmentWeb;
import com.ralvevik.cmp.ui.fragment.main.manager.MsgDataManager;
import com.ralvevik.cmp.ui.service.CMPBaseActivity;
import com.ralvevik.cmp.ui.service.utiles.OnlineTimerUtile;
import com.ralvevik.cmp.utiles.CopyOffDB;
import com.ralvevik.cmp.utiles.NavBarUtile;
import com.ralvevik.cmp.utiles.dialog.CMPDialogUtile;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.ralvevik.cmp.view.MyViewPager;
import com.ralvevik.cmp.ui.WebViewActivity;
import com.rentedex.rongyun.RongyunManager;
import com.ralvevik.speech.capacityengine.controller.SmartEngine;
import com.ralvevik.speech.model.myserver.SpeechMyServerOpen;
import com.ralvevik.uc.utils.CMPLog;

import io.rong.imlib.model.Conversation;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jalnedex.engine.MAppManager;

/**
 * The activity hands itself to ShowNavBroadReciever in onCreate, so the NavBarLinserer methods
 * below are that receiver's callbacks.
 */
public class MainActivity extends CMPBaseActivity implements ShowNavBroadReciever.NavBarLinserer {
    private IntentFilter intentFilter;
    private IntentFilter webViewFilter;//点击待办的广播
    private ShowNavBroadReciever showNavBroadReciever = null;
    private MainTabPagerAdapter tabPagerAdapter = null;
    private HashMap<String, BarInfo> hashMapTabBar = null;
    private List<BarInfo> listTabBar = null;//栏目按钮信息
    private TextView tvMainNavMark = null;//遮罩
    private TabLayout mTabLayout;//底部Tab
    private MyViewPager mViewPager;//底部Tab的Page
    private Fragment currFragment;
    /**
     * The receiver is created with the instance, so the null check in onDestroy always passes and
     * it is unregistered there.
     */
    private MyWebViewClickReceiver webViewReceiver = new MyWebViewClickReceiver();
    private boolean isShowAlert = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first back press always shows the toast.
     */
    private long firstTime = 0;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;

    /**
     * Static flag set true in onCreate and disIntent and false in onDestroy, so it can be read
     * without holding a reference to the activity.
     */
    public static boolean hasMain = false;

    /**
     * The adapter and collections are created here so they exist before onCreate. loadNavBar later
     * replaces listTabBar with the setting's own list.
     */
    public MainActivity() {
        tabPagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager());
        hashMapTabBar = new HashMap<>();
        listTabBar = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasMain = true;

        // requestWindowFeature has to come before setContentView, or Android rejects the request
        // once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CMPCacheManager.clear();
        setContentView(R.layout.activity_main_webview);
        // These requests are only started here; their results are not awaited before the tabs are
        // built.
        CMPBackgroundRequestsManager.ucLogin(this);
        CMPBackgroundRequestsManager.requestCustomStartPage(this);
        CMPBackgroundRequestsManager.requestAppList(this);
        SendAppStateUtile.sendWekeUpRequest(this);
        intentFilter = new IntentFilter("CMP.ShowNavBroadReciever");
        showNavBroadReciever = new ShowNavBroadReciever();
        showNavBroadReciever.setNavBarLinserer(this);

        /**底部导航待办监听*/
        webViewFilter = new IntentFilter();
        webViewFilter.addAction("com.rentedex.m3.todaywork.click");
        // The todaywork click action is handled by MyWebViewClickReceiver, which selects the tab
        // at index 1.
        MainActivity.this.registerReceiver(webViewReceiver, webViewFilter);

        //广播注册
        this.registerReceiver(showNavBroadReciever, intentFilter);

        /**小致启动*/
        String code = LocalDataUtile.getDataForKey("speesh_n");
        CMPLog.i("tester",code+"code");

        // The speech service starts only when the stored "speesh_n" value is the string "200" or
        // "44002". equals is called on the literal, so a missing (null) value simply skips this
        // block.
        if (String.valueOf(200).equals(code)||String.valueOf(44002).equals(code)) {
            Intent intent = new Intent(this, SpeechMyServerOpen.class);
            startService(intent);
            // A failure while initialising SmartEngine is logged and swallowed, so startup goes on
            // without it.
            try{
                //解析自定义语法
                SmartEngine.getInstance(this);
            }catch (Exception e) {
                CMPLog.e("小致初始化，上传语法失败-----" + e.getMessage());
            }
        }

        // These views must be found before loadNavBar, which reads mViewPager, mTabLayout and the
        // tabs.
        mViewPager = findViewById(R.id.vp_main_content);
        mTabLayout = findViewById(R.id.tabLayout);
        tvMainNavMark = findViewById(R.id.tv_main_nav_mark);
        //初始化
        MAppManager.resetStaticApps();
        /**检查日程同步 */
        SchduleManager.checkScheduleSync(this);

        String hideIds = getIntent().getStringExtra("hideIds");
        // The launching intent's hideIds extra, possibly null, is passed unchanged to
        // NavBarUtile.getTabBarSetting.
        loadNavBar(hideIds);

        // disIntent runs after loadNavBar, so a loadMain request can find its tab among the tabs
        // just built.
        disIntent(getIntent());

        checkPassword();

        MsgDataManager.setConversationBadge();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        disIntent(intent);
    }

    /**
     * The flags are checked in priority order: loadMain, then isPush, then showLogin. The first
     * one set handles the intent and returns, and autoLogin is used only together with showLogin.
     */
    private void disIntent(Intent aintent) {
        hasMain = true;
        boolean loadMain = aintent.getBooleanExtra("loadMain", false);
        boolean isPush = aintent.getBooleanExtra("isPush", false);
        boolean showLogin = aintent.getBooleanExtra("showLogin", false);
        boolean autoLogin = aintent.getBooleanExtra("autoLogin", false);

        //离线菜单
        if (loadMain) {
            String appId = aintent.getStringExtra("appId");
            if (tabPagerAdapter == null || mTabLayout == null) return;

            // -1 means no tab's tagged BarInfo matched appId. In that case nothing is selected and
            // the method returns.
            int deftSelect = -1;
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                BarInfo barInfo = tabPagerAdapter.getItemBarInfo(i);
                TabLayout.Tab tabItem = mTabLayout.getTabAt(i);

                Object objBarInfo = tabItem.getTag();
                if (objBarInfo instanceof BarInfo) {
                    barInfo = (BarInfo) objBarInfo;
                    if (appId.equals(barInfo.getAppId())) {
                        deftSelect = i;
                        break;
                    }
                }
            }
            if (deftSelect == -1) return;
            // The adapter is told about the selection before the tab is selected, the same order
            // loadNavBar uses for its default tab.
            tabPagerAdapter.setTabSelected(deftSelect);
            mTabLayout.getTabAt(deftSelect).select();
            return;
        }

        //推送消息
        if (isPush) {
            Parcelable data = aintent.getParcelableExtra("data");
            // A push payload of this type opens a chat directly. Its conversation type is rebuilt
            // from the numeric value and passed with the target id and name.
            if (data instanceof PushNotificationMessage) {
                PushNotificationMessage pm = (PushNotificationMessage) data;
                RongyunManager.getInstance().startChat(this,
                        Conversation.ConversationType.setValue(pm.getConversationType().getValue()),
                        pm.getTargetId(), pm.getTargetUserName());
            } else {
                String readOnly = aintent.getStringExtra("readOnly");
                // Without a Rongyun push payload, WebViewActivity opens only when readOnly is
                // present and is not "readonly".
                if (readOnly == null || "readonly".equals(readOnly)) return;
                Intent intentt = new Intent(MainActivity.this, WebViewActivity.class);
                intentt.putExtra("isPush", true);
                startActivity(intentt);
            }
            return;
        }

        //直接调用这个只是返回到登录界面
        if (showLogin) {
            // LoadActivity receives showLogin=true and the incoming autoLogin flag. The finish()
            // override below also closes the activities tracked by CusActivityManager.
            Intent intentt = new Intent(MainActivity.this, LoadActivity.class);
            intentt.putExtra("showLogin", true);
            intentt.putExtra("autoLogin", autoLogin);
            startActivity(intentt);
            MainActivity.this.finish();
            return;
        }
    }

    /**
     * This runs once per install state. The first call saves "show_rp" as "true", and every later
     * call sees that value and skips the user-info checks.
     */
    private void checkPassword() {
        String show_rp = LocalDataUtile.getDataForKey("show_rp", false);
        if (!"true".equals(show_rp)) {
            LocalDataUtile.saveDataForKey("show_rp", "true", true, false);

            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            if (userInfo != null) {
                userInfo.isPasswordOvertime();
                userInfo.isPasswordStrong();
            }
        }
    }

    /**
     * 加载菜单
     */
    private void loadNavBar(String hideIds) {
        // With a null setting the user sees a toast and is sent to LoadActivity, and the method
        // returns before any view or adapter is touched.
        TabSetting tabSetting = NavBarUtile.getTabBarSetting(hideIds);
        if (tabSetting == null) {
            Toast.makeText(this, SpeechApp.getInstance().getString(R.string.reset_server_tip), Toast.LENGTH_SHORT).show();
            Intent intentt = new Intent(MainActivity.this, LoadActivity.class);
            intentt.putExtra("showLogin", true);
            startActivity(intentt);
            MainActivity.this.finish();
            return;
        }
        listTabBar = tabSetting.getBarButtons();
        tabPagerAdapter.setTypeface(tabSetting.getTtfPath());
        tabPagerAdapter.setTabSetting(tabSetting);

        // The default tab's app id is read from "defaultIndex_n", which setDefaultIndex writes,
        // and falls back to "55" when nothing is stored.
        String defAppID = LocalDataUtile.getDataForKey("defaultIndex_n");
        if (defAppID == null) {
            defAppID = "55";
        }
        tabPagerAdapter.setDefAppID(defAppID);
        /**加载碎片*/
        int deftSelect = 0;
        boolean isConditionDef = false;//是否找到默认栏目

        // One fragment is added per bar button, and the last button whose id equals defAppID
        // becomes the default. Example: ids ["10","55","70"] with defAppID "55" gives deftSelect
        // 1.
        for (int i = 0; i < listTabBar.size(); i++) {
            BarInfo barInfo = listTabBar.get(i);
            tabPagerAdapter.addFragment(barInfo);
            if (defAppID != null && defAppID.equals(barInfo.getAppId())) {
                deftSelect = i;
                isConditionDef = true;
            }
        }
        // Fallback takes index 1, or index 0 when there is a single bar button. The adapter's
        // default id is reset to that button's id.
        if (!isConditionDef) {
            /**应用默认传值为1*/
            deftSelect = listTabBar.size() > 1 ? 1 : 0;
            BarInfo barInfo = listTabBar.get(deftSelect);
            tabPagerAdapter.setDefAppID(barInfo.getAppId());
        }
        /**
         * Fragment缓存最大*/
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(tabPagerAdapter);
        tabPagerAdapter.notifyDataSetChanged();

        //ViewPager和TabLayout绑定
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            BarInfo barInfo = listTabBar.get(i);
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // The tag holds the BarInfo that disIntent and setBadge later match by app id, and the
            // custom view holds the badge dot.
            tab.setTag(barInfo);
            tab.setCustomView(tabPagerAdapter.getTabView(i));
        }

        // On selection the listener updates the adapter's tab styling, switches the page without
        // animation, and records the fragment in currFragment for onActivityResult. It then
        // refreshes the fragment according to its type.
        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    tabPagerAdapter.setTabSelected(tab.getPosition());
                    mViewPager.setCurrentItem(tab.getPosition(), false);
                    // The fragment is fetched from the adapter at the selected position, not from
                    // the ViewPager, and is remembered as currFragment.
                    Fragment fragment = tabPagerAdapter.getItem(mViewPager.getId(), tab.getPosition());
                    currFragment = fragment;
                    if (fragment instanceof FragmentWeb) {
                        ((FragmentWeb) fragment).load();
                    } else if (fragment instanceof ContactFragment) {
                        View view = fragment.getView();
                        // A ContactFragment is refreshed only after its view exists. Before its
                        // first layout there is nothing to refresh.
                        if (view != null) {
                            view.requestLayout();
                            ((ContactFragment) fragment).refresh();
                        }
                    } else if (fragment instanceof FragmentMsg) {
                        ((FragmentMsg) fragment).refreshPageData();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The adapter is told the position that lost selection, so its tab styling can be
                // reset.
                if (tab != null) tabPagerAdapter.setTabUnSelected(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // The listener is added before the default tab is selected. setupWithViewPager has already
        // selected the ViewPager's current tab, so selecting that same tab again counts as a
        // reselection, which this listener ignores.
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        //选中默认栏目
        tabPagerAdapter.setTabSelected(deftSelect);
        mTabLayout.getTabAt(deftSelect).select();
    }

    /**
     * Clears tab state in roughly the reverse order of loadNavBar: data first, then the ViewPager
     * link, the listener and the adapter.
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
        // Both receivers registered in onCreate are unregistered here, and the online timer
        // service is stopped.
        super.onDestroy();
        if (showNavBroadReciever != null) {
            this.unregisterReceiver(showNavBroadReciever);
        }
        if (webViewReceiver != null) {
            this.unregisterReceiver(webViewReceiver);
        }
        isShowAlert = false;
        hasMain = false;
        OnlineTimerUtile.stopOnLineTimerService(this);
    }

    @Override
    public void showButtonNavBar(String hideIds) {
    }

    @Override
    public void setBadge(String appID, boolean isShow) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            BarInfo barInfo = tabPagerAdapter.getItemBarInfo(i);
            TabLayout.Tab tabItem = mTabLayout.getTabAt(i);
            Object objBarInfo = tabItem.getTag();
            if (objBarInfo instanceof BarInfo) {
                barInfo = (BarInfo) objBarInfo;
                if (appID.equals(barInfo.getAppId())) {
                    if (isShow) {
                        tabItem.getCustomView().findViewById(R.id.main_tab_tv_dot)
                                .setVisibility(View.VISIBLE);
                    } else {
                        tabItem.getCustomView().findViewById(R.id.main_tab_tv_dot)
                                .setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void setDefaultIndex(String appID) {
        // The id saved here is what loadNavBar reads the next time it chooses the default tab.
        LocalDataUtile.saveDataForKey("defaultIndex_n", appID, true);
    }

    @Override
    public void addMask(String color) {
        if (tvMainNavMark != null) {
            tvMainNavMark.setBackgroundColor(Color.parseColor("#" + color));
            tvMainNavMark.setVisibility(View.VISIBLE);
            // The empty click listener makes the mask consume taps, so the tabs underneath do not
            // receive them.
            tvMainNavMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tvMainNavMark.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on the mask calls CopyOffDB.copyDB. Returning false leaves the
                    // long press unconsumed.
                    CopyOffDB.copyDB(MainActivity.this);
                    return false;
                }
            });
        }
    }

    @Override
    public void removeMask() {
        if (tvMainNavMark != null) tvMainNavMark.setVisibility(View.GONE);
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
        findViewById(R.id.img_Robort).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRobortButton() {
        super.hideRobortButton();
        findViewById(R.id.img_Robort).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (currFragment != null) {
            if (currFragment instanceof FragmentWeb) {
                ((FragmentWeb) currFragment).refreshPageData();
            } else if (currFragment instanceof ContactFragment) {
                ((ContactFragment) currFragment).refresh();
            }
        }
        // Result code 1018 carries a SCAN_RESULT extra that is used as a group share code. Only
        // errors are reported, as a toast.
        if (resultCode == 1018) {
            String scanResult = intent.getStringExtra("SCAN_RESULT");
            RongyunManager.getInstance().addGroupByShareCode(this, scanResult, new CMPResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {

                }

                @Override
                public void onError(CMPErrorCode error) {
                    Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (resultCode > 20000) {
            /**释放自身*/
            setResult(resultCode - 1, intent);
            MainActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden on every resume, not only on the first start.
        hideKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isShowAlert) {
                    CMPDialogUtile.dismissDialog(isShowAlert);
                }
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, this.getResources().getString(R.string.tap_second), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    finish();
                }
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }


    @Override
    public void finish() {
        try {
            // All activities tracked by CusActivityManager are finished first. Any exception there
            // is swallowed so that super.finish() still runs.
            CusActivityManager.getInstance().finishAllActivity();
        } catch (Exception e) {
        }
        super.finish();
    }

    private void hideKeyboard() {
        // ADJUST_PAN and ALWAYS_HIDDEN are combined in one mode value, so the window pans instead
        // of resizing and the keyboard stays hidden.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Converts dp to pixels using the display density. Example: 16 dp at density 2.0 gives 32 px.
     */
    public float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }



    /*--------------------------------------------------------------------------------------*/

    public class MyWebViewClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setClickAdapter();
        }
    }

    /**
     * Always selects the tab at index 1, telling the adapter before the TabLayout as loadNavBar
     * does.
     */
    private void setClickAdapter() {
        tabPagerAdapter.setTabSelected(1);
        mTabLayout.getTabAt(1).select();
    }
}
