/*
 * Launch screen that checks the app signature and keeps a single instance unless it was opened for
 * login or from a push. It then asks for storage read permission, unpacks the preset apps and
 * loads a start page in the Cordova web view. Unpacking success reaches the handler as message 3,
 * which calls operLogin to load the login page, the pushed page or the index page after an update
 * check. The page answers through the ShowNavBroadReciever broadcast, and showButtonNavBar copies
 * the session into web view cookies and hands over to MainActivity. The showLogin, autoLogin,
 * isPush and readOnly fields are set in onCreate and read later when choosing the route and
 * building the MainActivity intent.
 */
package com.rentedex.cmp.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.permission.AndPermission;
import com.permission.PermissionListener;
import com.permission.Rationale;
import com.permission.RationaleListener;
import com.rentedex.cmp.R;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.entity.SessionInfo;
import com.rentedex.cmp.manager.activity.CMPActivityManager;
import com.ralvevik.cmp.manager.bg.BGEntity;
import com.ralvevik.cmp.manager.bg.BackgroundImageEntity;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.updateapp.CMPCheckUpdateManager;
import com.ralvevik.cmp.plugins.apps.utiles.CMPTaskListener;
import com.rentedex.cmp.plugins.apps.utiles.ManagerAppUtile;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.cmp.ui.service.CMPBaseActivity2;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.SignCheckUtile;
import com.ralvevik.cmp.utiles.dialog.CMPDialogEntity;
import com.ralvevik.cmp.utiles.http.utile.HeaderUtile;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.rentedex.cmp.utiles.picasso.PicassoUtils;
import com.rentedex.push.manager.CMPHuaweiConnectManager;
import com.rentedex.push.utile.NotifierIntentUtils;
import com.ralvevik.uc.utils.CMPLog;

import io.rong.push.notification.PushNotificationMessage;

import java.util.List;
import java.util.Map;

import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.jalnedex.engine.MAppManager;
import org.jalnedex.engine.MyWebviewCordovaResourceClient;
import org.jalnedex.engine.UrlInterceptParserUtil;
import org.json.JSONObject;
import org.xwalk.core.XWalkActivityDelegate;

/**
 * Acts as the broadcast receiver's listener, so pages in the web view can trigger the hand-off,
 * the start picture and the default index.
 */
public class LoadActivity extends CMPBaseActivity2 implements ShowNavBroadReciever.NavBarLinserer {
    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks it before
     * unregistering.
     */
    private ShowNavBroadReciever showNavBroadReciever = null;
    private IntentFilter intentFilter;
    private LinearLayout llMainWebview;
    /**
     * Shared by creatDilog, updataMessage and the handler; while it is null, handler cases 2 and 3
     * skip their dialog work.
     */
    private AlertDialog dialog = null;

    public void setService() {
        new com.ralvevik.cmp.ui.LoadActivity().setService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setService();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        CMPLog.i("loadActivity onCreate~~~~~~~~");
        //签名检测
        boolean isSign = SignCheckUtile.check(this);
        // A failed signature check only toasts and finishes, so no layout, receiver or permission
        // flow is set up.
        if (!isSign) {
            Toast.makeText(this, "签名校验失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Both extras are read before isFromPush, which also fills readOnly and the static
            // NotifierIntentUtils.mapOptions.
            showLogin = getIntent().getBooleanExtra("showLogin", false);
            autoLogin = getIntent().getBooleanExtra("autoLogin", false);
            isPush = isFromPush();
            // An instance is kept only if it is the task root, was opened for login, or came from
            // a push; for example, a second launcher tap that opens a non-root copy with neither
            // extra finishes at once.
            if (!isTaskRoot() && !showLogin && !isPush) {//确保应用正常开启，不是从重/多开的进入
                finish();//重复开起
            } else {
                setContentView(R.layout.activity_login_webview);
                // The action string has to match the one used by whatever sends the nav-bar
                // broadcasts, or no callbacks arrive.
                intentFilter = new IntentFilter("CMP.ShowNavBroadReciever");
                showNavBroadReciever = new ShowNavBroadReciever();
                showNavBroadReciever.setNavBarLinserer(this);
                registerReceiver(showNavBroadReciever, intentFilter);
                // createViews adds the web view into this container, so the lookup happens before
                // init.
                llMainWebview = findViewById(R.id.ll_login_webview);
                init();
                boolean isInstallHuaweiService = CMPHuaweiConnectManager.checkHuaweiService(this);
                // requestPermission runs here only when the service check returns false; otherwise
                // it is reached through onActivityResult with the resolve-error request code.
                if (!isInstallHuaweiService) {
                    requestPermission();
                }
            }
        }
    }

    /**
     * Request code 116 tags this request; the rationale resumes at once, so the system prompt is
     * shown again with no explanation, and any denial finishes the activity.
     */
    private void requestPermission() {
        AndPermission.with(this)
                .requestCode(116)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        //客户端想要重新询问权限
                        rationale.resume();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        if (requestCode == 116) {
                            // The start picture is shown before unpacking begins, so it covers the
                            // screen while the preset apps are prepared.
                            loadNote(true);
                            intiZip();

                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        //注意：权限被取消，直接finish
                        finish();
                    }
                }).start();
    }

    /**
     * 设置webview和本地化适配类
     */
    @Override
    protected void init() {
        super.init();
        // The custom resource client is installed only when the engine view is a SystemWebView;
        // other engine views keep their default client.
        View webview = appView.getView();
        if (webview instanceof SystemWebView) {
            ((SystemWebView) webview)
                    .setWebViewClient(new MyWebviewCordovaResourceClient((SystemWebViewEngine) appView.getEngine()));
        }
    }

    @Override
    protected void createViews() {
        // The web view fills the container and shows load_bg until a page paints;
        // requestFocusFromTouch lets it take key input without a prior touch.
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llMainWebview.addView(appView.getView());
        appView.getView().setBackgroundResource(R.drawable.load_bg);
        appView.getView().requestFocusFromTouch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Set true on every resume and false just before leaving for MainActivity.
     */
    private boolean isFront = true;

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFront) {
        }
    }

    private boolean autoLogin = false;
    private boolean showLogin = false;
    private boolean isPush = false;
    /**
     * Taken from the push options and passed to MainActivity as-is; it stays null when the options
     * lack readOnly.
     */
    private String readOnly = null;

    private void toMainActivity(final String hideIds) {
        // The first Runnable is the not-ready path that only shows a toast; the second does the
        // hand-off; activityDelegate.onResume at the end starts the readiness check that picks one
        // of them.
        XWalkActivityDelegate activityDelegate = new XWalkActivityDelegate(this, new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(LoadActivity.this, "同步身份信息到cookie错误;xwalk未准备好", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                try {
                    SessionInfo sessionInfo = CookieManager.getSession();
                    ICordovaCookieManager cookieManager = appView.getCookieManager();
                    cookieManager.setCookiesEnabled(true);
                    // Old cookies are cleared before JSESSIONID is set, so web requests to the
                    // base URL carry only the current native session.
                    cookieManager.clearCookies();
                    cookieManager.setCookie(sessionInfo.getBaseUrl(), "JSESSIONID=" + sessionInfo.getJsessionId() + "; Path=/; HttpOnly");
                    //把缓存的响应头也写入cookie
                    Map<String, List<String>> cacheMapHeader = HeaderUtile.getCacheMapHander();
                    if (cacheMapHeader != null) {
                        // Each header value becomes its own cookie; key "k" with values ["a","b"]
                        // gives "k=a" then "k=b", and with the same name and path the second
                        // replaces the first.
                        for (String itemKey : cacheMapHeader.keySet()) {
                            List<String> itemValues = cacheMapHeader.get(itemKey);
                            if (itemValues != null) {
                                for (String itemValue : itemValues) {
                                    cookieManager.setCookie(sessionInfo.getBaseUrl(), itemKey + "=" + itemValue + "; Path=/; HttpOnly");
                                }
                            }
                        }
                    }

                    CMPActivityManager.setLastRequestTime(System.currentTimeMillis());
                    LocalDataUtile.saveDataForKey("show_rp", "false", true, false);
                    // isFront is cleared before startActivity, while this screen is still in
                    // front.
                    isFront = false;
                    Intent intent = new Intent();
                    intent.setClass(LoadActivity.this, MainActivity.class);
                    intent.putExtra("isPush", isPush);
                    // With an options-based push there is no "data" extra, so null is forwarded
                    // under "data".
                    if (isPush) {
                        intent.putExtra("data", (Parcelable) getIntent().getParcelableExtra("data"));
                    }
                    intent.putExtra("readOnly", readOnly);
                    intent.putExtra("hideIds", hideIds);
                    startActivity(intent);
                    // Passing zero for both animations makes the switch instant, and finish drops
                    // this screen from the back stack.
                    LoadActivity.this.overridePendingTransition(0, 0);
                    finish();
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(LoadActivity.this, "同步身份信息到cookie错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        activityDelegate.onResume();
    }

    /**
     * Success posts message 3 with the returned string, which the handler uses as the index URL;
     * an error toasts, puts the error at the front of sb and posts message 2.
     */
    private void intiZip() {
        //进行预设
        ManagerAppUtile.loginAppInit(this, new CMPTaskListener<String>() {
            @Override
            public void onStart(String sbitem1) {
            }

            @Override
            public void onSucess(String data) {
                Message ms = Message.obtain();
                ms.what = 3;
                ms.obj = data;
                hander.sendMessage(ms);
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(LoadActivity.this, errorMsg + "", Toast.LENGTH_SHORT).show();
                // Inserting at 0 puts the newest error first in the text that case 2 shows.
                sb = sb.insert(0, cordovaInterface.getActivity().getString(R.string.load_preset_error) + ": " + errorMsg + "\n");
                Message mw = Message.obtain();
                mw.what = 2;
                hander.sendMessage(mw);
            }

            @Override
            public void onProgrss(String itemPath) {
            }
        });
    }


    /**
     * Message codes: 1 throttles progress text, 2 shows the error log with an OK button, 3
     * dismisses the dialog and continues to operLogin, and 4 opens the dialog with the unzip
     * title.
     */
    private Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    long newtime = System.currentTimeMillis();
                    // Updates closer than 100 ms apart are dropped; with time starting at 0 the
                    // first one always shows, and messages at 1000 and 1050 ms show only the
                    // first.
                    if ((newtime - time) > 100) {
                        updataMessage(cordovaInterface.getActivity().getString(R.string.unzip) + ":" + sbitem);
                        time = newtime;
                    }
                    break;
                case 2:

                    if (dialog != null && dialog.isShowing()) {
                        updataMessage(sb.toString());
                        // Case 2 acts only while the dialog is visible; it shows the whole error
                        // log and adds an OK button that dismisses it.
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, cordovaInterface.getActivity().getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
                case 3:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // MAppManager's static app state is reset before the next page is loaded.
                    MAppManager.resetStaticApps();


                    // msg.obj must be non-null here; it is the string passed to onSucess.
                    String indexUrl = msg.obj.toString();
                    operLogin(indexUrl);

                    break;
                case 4:
                    sb.append(cordovaInterface.getActivity().getString(R.string.unzip_apps));
                    creatDilog(sb.toString());
                    break;
            }
        }
    };
    /**
     * sbitem holds the current unzip item for case 1, sb collects the dialog text, and time holds
     * when progress was last shown.
     */
    String sbitem = new String();
    StringBuffer sb = new StringBuffer();
    long time = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showNavBroadReciever != null) {
            unregisterReceiver(showNavBroadReciever);
        }
    }


    private void creatDilog(String content) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(content);
        dialog = builder.create();
        // Touches outside do not close the dialog, but it stays cancelable by the back key since
        // setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * Silently does nothing when the dialog was never created or is already hidden.
     */
    private void updataMessage(String content) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(content);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /***
     * 处理开启webview 和各个升级
     */
    private void operLogin(final String loadUrl) {
        // Login-only starts hide the start picture and load the login page; a push goes straight
        // to MainActivity when it is alive and isLongTimeToBack is false; everything else runs the
        // update check first.
        if (showLogin && !autoLogin) {//处理应用切换功能
            hideNote();
            String loginHtml = "http://login.m3.cmp/v1.0.0/layout/login.html";
            try {
                // The login address may be rewritten by the URL intercept rules; any exception
                // there toasts and finishes.
                if (UrlInterceptParserUtil.shouldRepalceLoadUrl(loginHtml)) {
                    loginHtml = UrlInterceptParserUtil.ReplaceLoadUrl(loginHtml);
                }
                loadUrl(loginHtml);
            } catch (Exception e) {
                Toast.makeText(this, cordovaInterface.getActivity().getString(R.string.load_app_fail), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (isPush) {//处理推送过来的开启应用的时候直接进入指定页面
            if (MainActivity.hasMain && !CMPActivityManager.isLongTimeToBack()) {//应用切换并且应用没有被销毁
                toMainActivity("");
            } else {//应用切换并且应用销毁
                loadUrl(loadUrl);
            }
        } else {//处理正常的情况，需要升级的跳转到升级页面，不需要升级的自动跳转到主页面
            CMPCheckUpdateManager.DownloadListener downloadListener = new CMPCheckUpdateManager.DownloadListener() {
                @Override
                public void isDownloadFinish(boolean flag) {
                    // The flag is ignored: a finished download always continues to the index page.
                    loadUrl(loadUrl);
                }

                @Override
                public void isDownloadStart() {

                }

                @Override
                public void isDownloadError(int code) {
                    // Error code 1 still continues to the index page; any other code falls back to
                    // the login page.
                    if (code == 1) {
                        loadUrl(loadUrl);
                    } else {
                        String loginHtml = "http://login.m3.cmp/v1.0.0/layout/login.html";
                        try {
                            if (UrlInterceptParserUtil.shouldRepalceLoadUrl(loginHtml)) {
                                loginHtml = UrlInterceptParserUtil.ReplaceLoadUrl(loginHtml);
                            }
                            loadUrl(loginHtml);
                        } catch (Exception e) {
                            Toast.makeText(LoadActivity.this, cordovaInterface.getActivity().getString(R.string.load_app_fail), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            };
            CMPCheckUpdateManager cmpCheckUpdateManager = new CMPCheckUpdateManager(this, downloadListener);
            cmpCheckUpdateManager.checkUpdateForAsy();
        }
    }

    /**
     * A Parcelable "data" extra alone makes the start a push; otherwise the "options" JSON is
     * parsed, unwrapped through "appData" when present, and stored in the static mapOptions, and
     * it counts only when any serverId matches the current server.
     */
    private boolean isFromPush() {
        boolean result = false;
        {
            Parcelable data = getIntent().getParcelableExtra("data");
            if (data != null) { //从通知点击进入应用
                if (data instanceof PushNotificationMessage) {
                }
                result = true;
            } else {
                String options = getIntent().getStringExtra("options");
                if (options != null && !"".equals(options.trim())) {
                    try {
                        Gson g = new Gson();
                        // Gson with a raw Map turns JSON numbers into Double, so a numeric
                        // serverId 5 becomes "5.0" in the comparison below.
                        Map<String, Object> tMap = g.fromJson(options, Map.class);

                        if (tMap.containsKey("appData")) {
                            Object appData = tMap.get("appData");
                            if (appData != null) {
                                // Only a string appData unwraps cleanly; for example
                                // "{\"serverId\":\"s1\"}" becomes a map whose serverId is then
                                // checked against the current server.
                                tMap = g.fromJson(appData.toString(), Map.class);
                            }
                        }
                        NotifierIntentUtils.mapOptions = tMap;
                    } catch (Exception e) {
                        // Bad JSON shows the raw options, clears the static map and reports no
                        // push.
                        Toast.makeText(this, cordovaInterface.getActivity().getString(R.string.param_format_error) + options, Toast.LENGTH_SHORT).show();
                        NotifierIntentUtils.mapOptions = null;
                        return result;
                    }

                    Map<String, Object> mapOptions = NotifierIntentUtils.mapOptions;

                    if (mapOptions != null) {
                        if (mapOptions.containsKey("serverId")) {
                            String serverId = mapOptions.get("serverId").toString();
                            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
                            // No saved server, or a different server ID, returns false while
                            // mapOptions stays set.
                            if (serverInfo == null || !serverId.equals(serverInfo.getServerID())) {
                                return result;
                            }
                        }
                        if (mapOptions.containsKey("readOnly")) {
                            readOnly = mapOptions.get("readOnly").toString();
                        }
                        result = true;
                    }
                } else {
                    // Missing or blank options clear any map left from an earlier launch.
                    NotifierIntentUtils.mapOptions = null;
                }

            }
        }
        return result;
    }

    /**
     * The picture settings are JSON under "bg_key"; the built-in start image is used when nothing
     * is stored or the entry is marked default, otherwise its backgroundImage string is parsed
     * again for a path loaded through Picasso with the session.
     */
    private void loadNote(boolean show) {
        RelativeLayout rlNoteBG = findViewById(R.id.rl_main_bg);
        if (show) {
            rlNoteBG.setVisibility(View.VISIBLE);
        }
        ImageView imgBG = findViewById(R.id.img_main_bg);
        String sBGEntity = LocalDataUtile.getDataForKey("bg_key", false);
        BGEntity bgEntity = null;
        boolean isDef = true;
        if (sBGEntity != null && !"".equals(sBGEntity)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(sBGEntity);
                // If "default" is missing, getBoolean throws, isDef stays true, and the parsed
                // entity's own flag decides.
                isDef = jsonObject.getBoolean("default");
            } catch (Exception e) {
            }
            bgEntity = GsonUtils.jsonStringToPojo(sBGEntity, BGEntity.class);
            // The flag read directly from the JSON can only force the custom picture, never force
            // the default.
            if (!isDef) {
                bgEntity.setDeft(isDef);
            }
        }

        if (bgEntity == null || bgEntity.isDeft()) {
            imgBG.setImageResource(R.drawable.ic_start_page);
        } else {
            if (bgEntity != null) {
                String bgImage = bgEntity.getBackgroundImage();
                BackgroundImageEntity backgroundImageEntity = GsonUtils.jsonStringToPojo(bgImage, BackgroundImageEntity.class);
                if (backgroundImageEntity != null) {
                    PicassoUtils.loadWithSession_Rel_path(this, backgroundImageEntity.getPath(), imgBG, false);
                }
            }
        }
    }

    /**
     * GONE also frees the layout space the start picture took.
     */
    private void hideNote() {
        findViewById(R.id.rl_main_bg).setVisibility(View.GONE);
    }


    @Override
    public void showButtonNavBar(String hideIds) {
        // The page's nav-bar broadcast is what ends this screen: it runs the cookie sync and opens
        // MainActivity with the hidden IDs.
        toMainActivity(hideIds);
    }

    @Override
    public void closeButtonNavBar() {

    }

    @Override
    public void setDefaultIndex(String appId) {
        // The app ID is saved under "defaultIndex_n" through LocalDataUtile.
        LocalDataUtile.saveDataForKey("defaultIndex_n", appId, true);
    }

    @Override
    public void closeStart() {
        hideNote();
    }

    @Override
    public void loadStartPic() {
        // Reloads the picture without forcing the container visible, so a hidden start screen
        // stays hidden.
        loadNote(false);
    }

    @Override
    public void showRobortButton() {
        super.showRobortButton();
    }

    @Override
    public void hideRobortButton() {
        super.hideRobortButton();
    }

    @Override
    public void addMask(String style) {
    }

    @Override
    public void removeMask() {
    }

    @Override
    public void setBadge(String appId, boolean add) {

    }

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity dialogEntity) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the resolve-error screen returns, the permission flow starts whatever the result
        // code was.
        if (requestCode == CMPHuaweiConnectManager.REQUEST_HMS_RESOLVE_ERROR) {
            requestPermission();
            if (resultCode == RESULT_OK) {
                data.getIntExtra("intent.extra.RESULT", 0);
            }
        }
    }
}
