/*
 * Runs asynchronous GET requests against the configured server and handles their results. The
 * custom start-page response is saved under the BGEntity key and announced by broadcast. A
 * non-empty app-list array is saved under APPLIST_KEY. The UC configuration chooses how chat and
 * push notifications are started. Push-notification settings are fetched for the current user.
 * Each URL is the server URL from ServerInfoManager plus a fixed path, and results reach callers
 * only through local storage, user-info state or broadcasts.
 */
package com.ralvevik.cmp.manager.bg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.orhanobut.logger.Logger;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.push.CmpPushManager;
import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;
import com.ralvevik.rongyun.RongyunManager;
import com.ralvevik.rongyun.entity.RongConfigEntity;
import com.ralvevik.uc.AppContext;
import com.ralvevik.uc.entity.common.MUcLoginInfo;
import com.ralvevik.uc.utils.CMPLog;
import com.ralvevik.uc.utils.UCJumpUtils;
import com.ralvevik.uc.utils.UcInfoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMPBackgroundRequestsManager {
    private static String REQUESTSARTPAGE_PATH = "/seeyon/rest/m3/startPage/getCustom/androidphone";
    private static String APPLIST_PATH = "/api/mobile/app/list";

    public final static String APPLIST_KEY = "applist_key";

    /**
     * Sends nothing when the server URL is empty, or when the combined URL fails
     * URLUtil.isValidUrl.
     */
    public static void requestCustomStartPage(final Context context) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String serverUrl = serverInfo.getServerurl();
        if (serverUrl != null && !serverUrl.equals("")) {
            final String url = serverUrl + REQUESTSARTPAGE_PATH;
            if (URLUtil.isValidUrl(url)){
                OkHttpRequestUtil.getAsync(url, new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        // The raw response is stored unparsed. Saving happens before the
                        // broadcast, so the receiver loads the new picture data.
                        LocalDataUtile.saveDataForKey(BGEntity.C_sBGEntity_Key, result, true, false);
                        // The LoadPic type tells ShowNavBroadReciever to reload the start-page
                        // picture.
                        Intent intent = new Intent("CMP.ShowNavBroadReciever");
                        intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_LoadPic);
                        context.sendBroadcast(intent);
                    }

                    @Override
                    public void onError(JSONObject error) {
                        Logger.e("request to " + url + " fail");
                    }
                });
            }
        }
    }


    public static void requestAppList(Context context) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String serverUrl = serverInfo.getServerurl();
        if (serverUrl != null && !serverUrl.equals("")) {
            final String url = serverUrl + APPLIST_PATH;
            if (URLUtil.isValidUrl(url)) {
                OkHttpRequestUtil.getAsync(url, new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // A missing or empty "data" array leaves any previously saved list
                                // untouched.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    LocalDataUtile.saveDataForKey(APPLIST_KEY, jsonArray.toString(), true, true);
                                }
                            }
                        } catch (Exception e) {
                            // A malformed response is only logged.
                            CMPLog.e("获取应用权限出错："+result);
                        }
                    }

                    @Override
                    public void onError(JSONObject error) {
                        Logger.e("request to " + url + " fail");
                    }
                });
            }
        }
    }


    /**
     * Here the request is skipped only when ServerInfo is null; the URL is not passed through
     * URLUtil.isValidUrl. Remote notifications are registered on every path except the "rong"
     * channel and unrecognised channel values.
     */
    public static void ucLogin(final Activity activity) {
        final ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            final String baseURL = serverInfo.getServerurl();
            String aUrl = baseURL + "/rentedex/rest/m3/config/uc";
            OkHttpRequestUtil.getAsync(aUrl, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                   // An empty body falls back to registering remote notifications, with no chat
                   // setup.
                   if (TextUtils.isEmpty(result)){
                       CmpPushManager.registerRemoteNotification(activity);
                       CMPLog.e("返回聊天应用信息为空");
                   }else {
                       // The cached UC info is cleared first, so if parsing or "data" lookup
                       // throws, no stale configuration remains.
                       CMPUserInfoManager.cleanUcInfoJsonObj();
                       try {
                           JSONObject jsonObject = new JSONObject(result);
                           JSONObject jsonObject2data = jsonObject.getJSONObject("data");
                           CMPUserInfoManager.setUcInfoJsonObj(jsonObject2data);
                           // optString returns "" when "ucChannel" is absent, so a missing channel
                           // takes the local branch.
                           String ucChanel = jsonObject2data.optString("ucChannel");
                           // The local channel logs out of the rong service before setting up UC
                           // login.
                           if (ucChanel.equals("local") || ucChanel.equals("")) {
                               CmpPushManager.registerRemoteNotification(activity);
                               RongyunManager.getInstance().logout(activity);
                               MUcLoginInfo ucInfo = UcInfoUtil.getUcInfo(jsonObject2data);
                               AppContext appContext = AppContext.getInstance();
                               UCJumpUtils.getInstance().initUcLoginInfo(ucInfo, appContext, activity);
                           } else if (ucChanel.equals("rong")) {
                               RongConfigEntity rongConfigEntity = GsonUtils.jsonStringToPojo(jsonObject2data.toString(),RongConfigEntity.class);
                               RongyunManager.getInstance().initRong(activity, rongConfigEntity);
                           }
                       }catch (Exception e){
                           // Any parse or setup failure still registers remote notifications.
                           CmpPushManager.registerRemoteNotification(activity);
                           CMPLog.e("启动聊天业务错误:"+result);
                           e.printStackTrace();
                       }
                   }
                }

                @Override
                public void onError(JSONObject error) {
                    // On a request error the UC info is cleared and remote notifications are
                    // registered.
                    CMPUserInfoManager.cleanUcInfoJsonObj();
                    CmpPushManager.registerRemoteNotification(activity);
                }
            });
        }
    }

    /**
     * Requests the push-notification settings for the current user; does nothing when ServerInfo
     * is null.
     */
    public static void getPNSSetting() {
        final ServerInfo serverInfo = ServerInfoManager.getServerInfo();

        if (serverInfo != null) {
            final String baseURL = serverInfo.getServerurl();
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            // The last path segment is the user ID from CMPUserInfoManager.
            String aUrl = baseURL + "/rentedex/rest/pns/setting/get/" + userInfo.getUserID();
            OkHttpRequestUtil.getAsync(aUrl, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // A body that is not a JSON object is caught and logged below.
                        JSONObject jsonObject = new JSONObject(result);
                    }catch (Exception e){
                        CMPLog.e("获取消息提醒配置错误");
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    CMPLog.e("获取消息提醒配置错误"+error.toString());
                }
            });
        }
    }
}
