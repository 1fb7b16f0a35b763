/*
 * Runs startup requests against the server address from ServerInfoManager and passes the results
 * to local storage or other managers. Each public method stands alone: it builds a URL from the
 * server address and a path, issues an asynchronous GET, and does its work in the response
 * callbacks. The start-page and app-list responses are cached through LocalDataUtile, and the
 * start page is also announced by broadcast. The chat configuration chooses between two chat
 * channels and push registration. The notification-setting URL is built from the current user's
 * ID.
 */
package com.rentedex.cmp.manager.bg;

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
import com.rentedex.rongyun.RongyunManager;
import com.ralvevik.rongyun.entity.RongConfigEntity;
import com.ralvevik.uc.AppContext;
import com.ralvevik.uc.entity.common.MUcLoginInfo;
import com.ralvevik.uc.utils.CMPLog;
import com.ralvevik.uc.utils.UCJumpUtils;
import com.ralvevik.uc.utils.UcInfoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMPBackgroundRequestsManager {

    //启动页自定义接口
    private static String REQUESTSARTPAGE_PATH = "/seeyon/rest/m3/startPage/getCustom/androidphone";
    /**
     * Both paths are appended directly to the server URL. The app list is cached under
     * APPLIST_KEY, which is public so that readers of that cache can use the same key.
     */
    private static String APPLIST_PATH = "/api/mobile/app/list";

    public final static String APPLIST_KEY = "applist_key";

    /**
     * 设置背景图
     *
     * @param context
     */
    public static void requestCustomStartPage(final Context context) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        final String serverUrl = serverInfo.getServerurl();
        // With no server address no request is made, and nothing is cached or broadcast.
        if (serverUrl == null || serverUrl.equals("")) {
            return;
        }
        final String url = (serverUrl + REQUESTSARTPAGE_PATH);
        // If the joined string is not a valid URL, the request is skipped without logging.
        if (URLUtil.isValidUrl(url)) {
            OkHttpRequestUtil.getAsync(url, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    // The raw response is saved under "bg_key" before the broadcast, so the
                    // receiver that reloads the picture finds the new data.
                    LocalDataUtile.saveDataForKey("bg_key", result, true, false);
                    Intent intent = new Intent("CMP.ShowNavBroadReciever");
                    // The type extra tells ShowNavBroadReciever which action to take, here loading
                    // the picture.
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

    /**
     * 请求app列表
     * @param context
     */
    public static void requestAppList(final Context context) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        final String serverUrl = serverInfo.getServerurl();
        if (serverUrl == null || serverUrl.equals("")) return;
        final String url = (serverUrl + APPLIST_PATH);
        if (URLUtil.isValidUrl(url)) {
            OkHttpRequestUtil.getAsync(url, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a non-empty "data" array replaces the cache; a missing or empty
                        // array leaves the previously saved list unchanged.
                        if (jsonObject.has("data")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                LocalDataUtile.saveDataForKey(APPLIST_KEY, jsonArray.toString(), true, true);
                            }
                        }
                    } catch (Exception e) {
                        // Responses that are not JSON land here and are logged with their raw
                        // text.
                        CMPLog.e("获取应用权限出错：" + result);
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    Logger.e("request to " + url + " fail");
                }

            });
        }
    }

    /**
     * 获取聊天的信息
     */
    public static void ucLogin(final Activity activity) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            String baseURL = serverInfo.getServerurl();
            String aUrl = baseURL + "/rentedex/rest/m3/config/uc";
            OkHttpRequestUtil.getAsync(aUrl, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    // An empty response only registers push. It also leaves the earlier chat
                    // config in place, because clearing happens only in the other branch.
                    if (TextUtils.isEmpty(result)) {
                        CmpPushManager.registerRemoteNotification(activity);
                        CMPLog.e("返回聊天应用信息为空");
                    } else {
                        // The old config is cleared before parsing, so it is not kept if the
                        // response turns out to have no data object.
                        CMPUserInfoManager.cleanUcInfoJsonObj();
                        try {
                            // getJSONObject throws when "data" is missing, which sends control to
                            // the catch block and its push registration.
                            JSONObject jsonObject2data = new JSONObject(result).getJSONObject("data");
                            CMPUserInfoManager.setUcInfoJsonObj(jsonObject2data);
                            //获取uc通道,分融云和本地两种方式
                            String ucChanel = jsonObject2data.optString("ucChannel");
                            // optString gives an empty string for a missing ucChannel, so that
                            // case is treated like "local". Push is registered, any Rongyun
                            // session is logged out, and the local chat login is set up from the
                            // same data.
                            if (ucChanel.equals("local") || ucChanel.equals("")) {
                                CmpPushManager.registerRemoteNotification(activity);
                                RongyunManager.getInstance().logout(activity);
                                MUcLoginInfo info = UcInfoUtil.getUcInfo(jsonObject2data);
                                AppContext app = AppContext.getInstance();
                                UCJumpUtils.getInstance().initUcLoginInfo(info, app, activity);
                            } else if (ucChanel.equals("rong")) {
                                RongConfigEntity rongConfigEntity = GsonUtils.jsonStringToPojo(jsonObject2data.toString(), RongConfigEntity.class);
                                RongyunManager.getInstance().initRong(activity, rongConfigEntity);
                            }
                        } catch (Exception e) {
                            // The empty-response, exception and request-error paths all register
                            // push, so notifications are still set up when chat setup fails.
                            CmpPushManager.registerRemoteNotification(activity);

                            CMPLog.e("启动聊天业务错误:" + result);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    // A failed request clears the stored chat config and registers push.
                    CMPUserInfoManager.cleanUcInfoJsonObj();
                    CmpPushManager.registerRemoteNotification(activity);
                }
            }); //请求聊天信息
        }
    }

    /**
     * 获取消息提醒配置信息
     */
    public static void getPNSSetting() {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            String baseURL = serverInfo.getServerurl();

            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            // The URL ends with the current user's ID taken from CMPUserInfoManager.
            String aUrl = baseURL + "/rentedex/rest/pns/setting/get/" + userInfo.getUserID();
            OkHttpRequestUtil.getAsync(aUrl, new CMPStringHttpResponseHandler() {

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                    } catch (Exception e) {
                        CMPLog.e("获取消息提醒配置错误");
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    CMPLog.e("获取消息提醒配置错误" + error.toString());
                }
            });
        }
    }
}
