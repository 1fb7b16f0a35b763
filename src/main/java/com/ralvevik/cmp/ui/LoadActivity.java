/*
 * Runs the launch screen: it installs the server settings, runs a signature check, works out
 * whether the launch came from a push or a login request, and then runs
 * ManagerAppUtile.loginAppInit before choosing what to load. Control goes from onCreate to
 * requestPermission (directly, or from onActivityResult), then to intiZip, whose result comes back
 * through the hander messages to operLogin. operLogin either loads a login or index page in the
 * Cordova web view, or calls toMainActivity, which copies the session into web view cookies and
 * starts MainActivity. ShowNavBroadReciever callbacks such as showButtonNavBar trigger the same
 * hand-off. The fields showLogin, autoLogin, isPush and readOnly are set during onCreate and read
 * by the later steps.
 */
package com.ralvevik.cmp.ui;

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
import com.ralvevik.cmp.R;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.database.ServerInfoRealmObject;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.manager.activity.CMPActivityManager;
import com.ralvevik.cmp.manager.bg.BGEntity;
import com.ralvevik.cmp.manager.bg.BackgroundImageEntity;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.updateapp.CMPCheckUpdateManager;
import com.ralvevik.cmp.plugins.apps.utiles.CMPTaskListener;
import com.rentedex.cmp.plugins.apps.utiles.ManagerAppUtile;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.plugins.gesture.GestureLockPlugin;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.cmp.ui.service.CMPBaseActivity2;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.SignCheckUtile;
import com.ralvevik.cmp.utiles.dialog.CMPDialogEntity;
import com.ralvevik.cmp.utiles.http.utile.HeaderUtile;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.rentedex.cmp.utiles.picasso.PicassoUtils;
import com.rentedex.push.manager.CMPHuaweiConnectManager;
import com.ralvevik.push.utile.NotifierIntentUtils;
import com.ralvevik.uc.utils.CMPLog;

import io.rong.push.notification.PushNotificationMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.jalnedex.engine.MAppManager;
import org.jalnedex.engine.MyWebviewCordovaResourceClient;
import org.jalnedex.engine.UrlInterceptParserUtil;
import org.json.JSONObject;
import org.xwalk.core.XWalkActivityDelegate;

public class LoadActivity extends CMPBaseActivity2  implements ShowNavBroadReciever.NavBarLinserer {

    /**
     * Stays null when onCreate finishes early, which is how onDestroy knows whether there is
     * anything to unregister.
     */
    private ShowNavBroadReciever showNavBroadReciever = null;
    private IntentFilter intentFilter;
    private AlertDialog dialog = null;
    /**
     * Time in milliseconds of the last progress update, used by message 1 to throttle dialog
     * updates; it starts at 0, so the first update always passes.
     */
    long time = 0;
    /**
     * Accumulates the dialog text; error messages are inserted at the front, so the newest error
     * is shown first.
     */
    StringBuffer sb = new StringBuffer();
    private boolean autoLogin = false;
    private boolean showLogin = false;
    private boolean isPush = false;
    /**
     * Filled only from the "readOnly" entry of parsed push options and passed on to MainActivity
     * as an extra.
     */
    private String readOnly = null;
    /**
     * Set true on resume and false just before the hand-off to MainActivity.
     */
    private boolean isFront = true;
    private LinearLayout llMainWebview;

    /**
     * Created with the default constructor during activity construction, so it is bound to the
     * main looper; loader callbacks post messages here so that dialog and page work run on the UI
     * thread.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    long t = System.currentTimeMillis();
                    // Updates at most once per 100 ms: with time at 1000, a message at 1080 is
                    // skipped and one at 1101 updates the dialog and moves time to 1101.
                    if (t - time > 100) {
                        updataMessage(cordovaInterface.getActivity().getString(R.string.unzip)+":" + sbitem);
                        time = t;
                    }
                    break;
                case 2:
                    // Only a dialog that is currently showing gets the error text and an OK button
                    // that dismisses it.
                    if (dialog != null && dialog.isShowing()) {
                        updataMessage(sb.toString());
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
                    // Static app state is reset before the index URL is used, so routing in
                    // operLogin sees freshly loaded app data.
                    MAppManager.resetStaticApps();
                    String indexUrl = msg.obj.toString();
                    operLogin(indexUrl);
                    break;
                case 4:
                    sb.append(cordovaInterface.getActivity().getString(R.string.unzip_apps));
                    creatDilog(sb.toString());
                    break;
                default:
                    break;
            }
        }
    };

    String sbitem = new String();
	/**
	 * Builds the server description as a JSON string from the "server_url" and "update_server_url"
	 * preferences (each falling back to a built-in default), marks it as the current server and
	 * installs it through ServerInfoManager.
	 */
	public void setService(){
		ServerInfoRealmObject serverinfo = new ServerInfoRealmObject();
		serverinfo.setJsonString("{\"serverurl\":\"" + SpeechApp.getInstance().getSharedPreferences().getString("server_url", "http:\\/\\/203.0.113.10:8080\\/mobile_portal") + "\",\"serverID\":\"6024565344279351789\",\"serverVersion\":\"1.6.0\",\"preSetAppsInfo\":{\"defualtAppId\":\"54\",\"defualtAppVersion\":\"1.0.0\"},\"handlePushMsgAppInfo\":{\"appId\":\"55\",\"version\":\"1.0.0\"},\"handleDesktopAppInfo\":{\"appId\":\"55\",\"version\":\"1.0.0\"},\"updateServer\":{\"key\":\"UPDATE_KEY_PLACEHOLDER\",\"url\":\"" + SpeechApp.getInstance().getSharedPreferences().getString("update_server_url", "http:\\/\\/update.example") + "\",\"transkey\":\"UPDATE_TRANSKEY_PLACEHOLDER\"}}");
		serverinfo.setServerID("6024565344279351789");
		serverinfo.setCurrUse(true);
		ServerInfoManager.setServerInfo(serverinfo);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before isFromPush, because the serverId check there compares against
        // ServerInfoManager.getServerInfo().
        setService();
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        // FLAG_SECURE keeps this window's contents out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        CMPLog.i("loadActivity onCreate~~~~~~~~");

        boolean isSign = SignCheckUtile.check(this);
        // A failed check shows a toast and ends the activity before any layout or receiver is set
        // up.
        if (!isSign) {
            Toast.makeText(this, "签名校验失败", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        showLogin = getIntent().getBooleanExtra("showLogin", false);
        autoLogin = getIntent().getBooleanExtra("autoLogin", false);
        isPush = isFromPush();
        // A launch into a task where this activity is not the root is dropped unless it asks for
        // the login page or carries a push, so an ordinary relaunch does not restart the loading
        // flow.
        if (!isTaskRoot() && !showLogin && !isPush) {
            this.finish();
            return;
        }
		setContentView(R.layout.activity_login_webview);
        intentFilter = new IntentFilter("CMP.ShowNavBroadReciever");
        showNavBroadReciever = new ShowNavBroadReciever();
        showNavBroadReciever.setNavBarLinserer(this);
        // Registered here and unregistered in onDestroy; the nav bar callbacks below are invoked
        // through this receiver.
        registerReceiver(showNavBroadReciever, intentFilter);
        // Looked up before init(), because createViews adds the web view into this container.
        llMainWebview = findViewById(R.id.ll_login_webview);
        init();
        boolean isInstallHuaweiService = CMPHuaweiConnectManager.checkHuaweiService(this);
        // When checkHuaweiService returns true the permission request is not made here; it is made
        // from onActivityResult instead.
        if (!isInstallHuaweiService) {
            requestPermission();
        }
    }

    private void requestPermission() {
        // Asks for storage read access under request code 116; the rationale is resumed at once,
        // so no explanation is shown before the system prompt.
        AndPermission.with(this)
                .requestCode(116)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        rationale.resume();
                    }
                }).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Only code 116 starts the flow: the splash is forced visible and app
                // initialisation begins.
                if (requestCode == 116) {
                    loadNote(true);
                    intiZip();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // A denied permission ends the activity, since loading cannot go on without it.
                finish();
            }
        }).start();
    }

    @Override
    protected void init() {
        super.init();
        View webview = appView.getView();
        // Only the system WebView engine gets the custom resource client; any other engine keeps
        // its default client.
        if (webview instanceof SystemWebView) {
            ((SystemWebView) webview).setWebViewClient(new MyWebviewCordovaResourceClient((SystemWebViewEngine) (appView.getEngine())));
        }
    }

    @Override
    protected void createViews() {
        // Fills the container and takes a background drawable, so the view is not blank while the
        // first page loads.
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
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

    private void toMainActivity(final String hideIds) {
        // The first Runnable reports that cookies could not be synced because the runtime is not
        // ready; the second does the hand-off once it is ready.
        XWalkActivityDelegate activityDelegate = new XWalkActivityDelegate(this, new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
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
                    // Existing cookies are cleared first, so only the current session's values
                    // reach MainActivity.
                    cookieManager.clearCookies();
                    cookieManager.setCookie(sessionInfo.getBaseUrl(), "JSESSIONID=" + sessionInfo.getJsessionId() + "; Path=/; HttpOnly");
                    Map<String, List<String>> cacheMapHeader = HeaderUtile.getCacheMapHander();
                    if (cacheMapHeader != null) {
                        Set<String> keyset = cacheMapHeader.keySet();
                        Iterator<String> iterator1 = keyset.iterator();
                        while (iterator1.hasNext()) {
                            String itemKey = iterator1.next();
                            List<String> itemValues = cacheMapHeader.get(itemKey);
                            if (itemValues != null) {
                                // Each cached header value becomes its own cookie: a key "a" with
                                // values "1" and "2" gives "a=1; Path=/; HttpOnly" and "a=2;
                                // Path=/; HttpOnly" for the session base URL.
                                for (String itemvalue : itemValues) {
                                    cookieManager.setCookie(sessionInfo.getBaseUrl(), itemKey + "=" + itemvalue + "; Path=/; HttpOnly");
                                }
                            }
                        }
                    }

                    CMPActivityManager.setLastRequestTime(System.currentTimeMillis());
                    LocalDataUtile.saveDataForKey("show_rp", false + "", true, false);
                    LoadActivity.this.isFront = false;
                    Intent intent = new Intent();
                    intent.setClass(LoadActivity.this, MainActivity.class);
                    intent.putExtra("isPush", isPush);
                    if (isPush) {
                        // The original push payload is forwarded only for push launches, matching
                        // the "isPush" extra.
                        intent.putExtra("data", (Parcelable) getIntent().getParcelableExtra("data"));
                    }
                    intent.putExtra("readOnly", readOnly);
                    intent.putExtra("hideIds",hideIds);
                    LoadActivity.this.startActivity(intent);
                    // Passing 0 for both animations makes the switch to MainActivity instant, and
                    // finish removes this screen from the back stack.
                    LoadActivity.this.overridePendingTransition(0, 0);
                    LoadActivity.this.finish();
                } catch (Exception e) {
                    LoadActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoadActivity.this, "同步身份信息到cookie错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
        // Calling onResume on the delegate is what triggers one of the two Runnables above.
        activityDelegate.onResume();
    }

    private void intiZip() {

        ManagerAppUtile.loginAppInit(this, new CMPTaskListener<String>() {
            @Override
            public void onStart(String o) {

            }

            @Override
            public void onSucess(String indexUrl) {
                // Posts the index URL as message 3, so dialog dismissal and routing run on the
                // handler's thread.
                Message message = Message.obtain();
                message.what = 3;
                message.obj = indexUrl;
                hander.sendMessage(message);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(LoadActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                // The error is put in front of the earlier text, and message 2 then shows the
                // whole log with an OK button.
                sb = sb.insert(0, cordovaInterface.getActivity().getString(R.string.load_preset_error)+": " + msg + "\n");
                Message message = Message.obtain();
                message.what = 2;
                hander.sendMessage(message);

            }

            @Override
            public void onProgrss(String item) {
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showNavBroadReciever != null) {
            unregisterReceiver(showNavBroadReciever);
        }
    }

    private void creatDilog(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(content);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void updataMessage(final String content) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(content);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void operLogin(final String loadUrl) {
		// Chooses among three routes: an explicit login request without auto login, a push launch,
		// and a normal start that first checks for an app update.
		if (showLogin && !autoLogin) {
            hideNote();
            // The fixed login URL may be rewritten by UrlInterceptParserUtil before loading; if
            // loading throws, the activity shows a toast and finishes.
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

		}else if (isPush) {
            // A push goes straight to MainActivity only when one already exists and
            // isLongTimeToBack() returns false; otherwise the index page is loaded to start over.
            if (MainActivity.hasMain && !CMPActivityManager.isLongTimeToBack()) {
                toMainActivity("");
            } else {
				loadUrl(loadUrl);
			}

		} else {
            CMPCheckUpdateManager.DownloadListener downloadListener = new CMPCheckUpdateManager.DownloadListener() {
                @Override
				public void isDownloadFinish(boolean isDownloaded) {
                    loadUrl(loadUrl);
                }

                @Override
                public void isDownloadStart() {

                }

                @Override
                public void isDownloadError(int code) {
                    // Error code 1 still loads the index page; every other code falls back to the
                    // login page, the same way as the first route.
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
            // The update check runs asynchronously, so loading waits until the listener reports
            // finish or error.
            cmpCheckUpdateManager.checkUpdateForAsy();
        }

    }

	/**
	 * Returns true when the intent has a "data" extra, or when its "options" JSON parses and, if
	 * it names a serverId, that id equals the current server's id; any parsed map is stored in
	 * NotifierIntentUtils.mapOptions for later use.
	 */
	private boolean isFromPush() {
        boolean result = false;
		Parcelable data = getIntent().getParcelableExtra("data");
		if (data != null || data instanceof PushNotificationMessage) {
			result = true;
		} else {
			String options = getIntent().getStringExtra("options");
            // Blank or missing options clear the stored map and return false.
            if (options != null && !"".equals(options.trim())) {
				try {
					// appData 可能是嵌套的 JSON 字符串，需要再解析一次
					Gson gson = new Gson();
					Map<String, Object> tMap = gson.fromJson(options, Map.class);

                    if (tMap.containsKey("appData")) {
						Object appData = tMap.get("appData");
                        if (appData != null) {
							tMap = gson.fromJson(appData.toString(), Map.class);
                        }
                    }
					NotifierIntentUtils.mapOptions = tMap;
				} catch (Exception e) {
                    Toast.makeText(this, cordovaInterface.getActivity().getString(R.string.param_format_error) + options, Toast.LENGTH_SHORT).show();
					NotifierIntentUtils.mapOptions = null;
                    return result;
				}
                Map<String, Object> mapOptions = NotifierIntentUtils.mapOptions;
                if (mapOptions != null) {
                    if (mapOptions.containsKey("serverId")) {
						String serverId = mapOptions.get("serverId").toString();
                        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
                        // A mismatching or missing server returns false but leaves the parsed map
                        // stored; with options {"serverId":"X","readOnly":"1"} and current server
                        // "X", readOnly becomes "1" and the result is true.
                        if (serverInfo == null || !(serverId.equals(serverInfo.getServerID()))) {
                            return result;
                        }
                    }
                    if (mapOptions.containsKey("readOnly")) {
                        readOnly = mapOptions.get("readOnly").toString();
                    }
                    result = true;
                }
            } else {
                NotifierIntentUtils.mapOptions = null;
            }
        }
        return result;
    }


    /**
     * Shows the start image; show=true also forces the splash container visible, while show=false
     * only refreshes the picture.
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
            try {
                JSONObject json = new JSONObject(sBGEntity);
                // The "default" flag is read separately with JSONObject; a missing key throws, is
                // ignored, and leaves isDef true.
                isDef = json.getBoolean("default");
            } catch (Exception e) {
            }
            bgEntity = GsonUtils.jsonStringToPojo(sBGEntity, BGEntity.class);
            if (!isDef) {
                bgEntity.setDeft(isDef);
            }
        }
        // With no stored entry or a default one, the built-in start page drawable is used;
        // otherwise the JSON held in backgroundImage is parsed and its path is loaded through
        // PicassoUtils with the session.
        if (bgEntity == null || bgEntity.isDeft()) {
            imgBG.setImageResource(R.drawable.ic_start_page);
        } else {
            if (bgEntity != null) {
                String bgImage = bgEntity.getBackgroundImage();
                BackgroundImageEntity backgroundImageEntity = GsonUtils.jsonStringToPojo(bgImage, BackgroundImageEntity.class);
                if (backgroundImageEntity != null) {
                    PicassoUtils.loadWithSession_Rel_path(LoadActivity.this, backgroundImageEntity.getPath(), imgBG, false);
                }
            }
        }
    }


    private void hideNote() {
        View rlNoteBG = findViewById(R.id.rl_main_bg);
        // GONE removes the splash from layout, so the web view underneath takes the space.
        rlNoteBG.setVisibility(View.GONE);
	}

    @Override
    public void showButtonNavBar(String hideIds) {
        // The gesture lock is closed before the hand-off, so it is not left over the screen that
        // MainActivity replaces.
        GestureLockPlugin.closeGestureLock();
        toMainActivity(hideIds);
    }

    @Override
    public void closeButtonNavBar() {
	}

    @Override
    public void closeStart() {
        hideNote();
    }

    @Override
    public void loadStartPic() {
        // Refreshes the start image without changing the splash container's visibility.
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
    public void showSessionInvalidAlert(CMPDialogEntity dialogEntity) {
    }

    @Override
    public void setBadge(String appID, boolean isShow) {

    }

    @Override
    public void setDefaultIndex(String appID) {
        // Persists the chosen app ID under "defaultIndex_n".
        LocalDataUtile.saveDataForKey("defaultIndex_n", appID, true);
    }

    @Override
    public void addMask(String color) {

    }

    @Override
    public void removeMask() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		// Once the service resolution screen returns with this request code, the permission flow
		// starts whatever the result code is.
		if (requestCode == CMPHuaweiConnectManager.REQUEST_HMS_RESOLVE_ERROR) {

            requestPermission();
            if (resultCode == RESULT_OK) {
                data.getIntExtra("intent.extra.RESULT", 0);
            }
        }

    }

}
