/*
 * Keeps a static map from event name to the IDs of the webviews registered for it, and fires an
 * event by loading a javascript: URL that calls cmp.event.trigger in each registered webview that
 * WebviewManager can still resolve. addWebview must be called for an event before either run
 * overload can reach a webview. The callback overload reports success once at least one webview
 * received the call. The boolean overload posts each call to the webview's view and returns true
 * as soon as the event has any registration.
 */
package com.rentedex.cmp.manager.webview.listener;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.uc.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.WebviewManager;
import org.json.JSONObject;

/**
 * webview事件监听管理类
 */

public class CMPWebviewListenerManager {


    /**
     * Static, so registrations are shared by every caller. Each event keeps its webview IDs in
     * registration order, each ID at most once.
     */
    private static Map<String, List<String>> cordovaWebViewMap = new HashMap<>();

    private static String toJsString(Object value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * 为事件注册监听的webview
     *
     * @param eventName
     * @param webviewId
     */

    public static void addWebview(String eventName, String webviewId) {

        List<String> webviews = null;

        if (cordovaWebViewMap.containsKey(eventName)) {

            webviews = cordovaWebViewMap.get(eventName);

            // A key that maps to null gets a fresh list instead of failing on add.
            if (webviews == null) {

                webviews = new ArrayList<>();

            }


        } else {

            webviews = new ArrayList<>();

        }


        // Registering the same webview twice for an event is ignored, so the event reaches each
        // webview once.
        if (!webviews.contains(webviewId)) {

            webviews.add(webviewId);

        }

        // Needed for the newly created lists; for an existing list it just stores the same list
        // again.
        cordovaWebViewMap.put(eventName, webviews);


    }

    /**
     * 运行事件
     */
    public static void run(final String eventName, Object params, CallbackContext callbackContext) {

        List<String> webviews = cordovaWebViewMap.get(eventName);    //获取监听事件的webview

        if (webviews != null && webviews.size() > 0) { //判断事件是否被添加

            boolean fired = false;    //有一个webview执行了事件即成功

            for (String cordovaWebViewID : webviews) {

                final CordovaWebView cordovaWebView = WebviewManager.getCordovaWebview(cordovaWebViewID);   //获取webview

                if (cordovaWebView != null) {

                    // Null and String params are both sent quoted, so a null param reaches JS as
                    // the string "null".
                    if (params == null) {

                        cordovaWebView.loadUrl("javascript:cmp.event.trigger(" + toJsString(eventName) + ",document," + toJsString(params) + ")");

                    } else if (params instanceof String) {

                        cordovaWebView.loadUrl("javascript:cmp.event.trigger(" + toJsString(eventName) + ",document," + toJsString(params) + ")");

                    } else {

                        // Other objects are inserted raw, so a JSONObject {"a":1} produces
                        // cmp.event.trigger("evt",document,{"a":1}) and JS receives an object.
                        String jsonString = params.toString();

                        cordovaWebView.loadUrl("javascript:cmp.event.trigger(" + toJsString(eventName) + ",document," + jsonString + ")");

                    }

                    fired = true;

                }
            }

            if (fired) {

                callbackContext.success();

            } else {

                // Registrations exist, but none of the IDs resolved to a live webview. This uses
                // the same code 11 as the unregistered case, with a different message.
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, AppContext.getInstance().getString(R.string.webview_error_tip), "未找到要执行事件的webview"));

            }

        } else {

            callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.webview_listen_error), "未找到注册的监听"));
        }

    }

    /**
     * 运行事件
     */
    public static boolean run(final String eventName, final String params) {

        List<String> webviews = cordovaWebViewMap.get(eventName);    //获取监听事件的webview

        if (webviews != null && webviews.size() > 0) { //判断事件是否被添加

            for (String cordovaWebViewID : webviews) {

                final CordovaWebView cordovaWebView = WebviewManager.getCordovaWebview(cordovaWebViewID);   //获取webview

                if (cordovaWebView != null) {

                    // View.post runs the loadUrl on the UI thread, so this overload can be called
                    // from another thread.
                    cordovaWebView.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            cordovaWebView.loadUrl("javascript:cmp.event.trigger(" + toJsString(eventName) + ",document," + toJsString(params) + ")");
                        }
                    });


                }
            }

            // True means the event had registrations, not that any webview was found.
            return true;

        } else {

            return false;
        }

    }


}
