/*
 * Dispatches a typed event from JavaScript to native handling on the UI thread. execute reads a
 * type and an optional data value from the first argument, then posts a runnable that runs two
 * separate if-chains. The first chain updates message content or user info. The second
 * rebroadcasts the event, opens WebViewActivity, or falls back to CMPWebviewListenerManager.run.
 * Because the chains are independent, the statusChange and changeIcon types also reach that
 * fallback. execute returns true before the runnable has run.
 */
package com.ralvevik.cmp.plugins.apps;

import android.content.Intent;

import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.rentedex.cmp.manager.webview.listener.CMPWebviewListenerManager;
import com.ralvevik.cmp.ui.WebViewActivity;
import com.ralvevik.cmp.ui.fragment.main.manager.MsgDataManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * webview 监听的Plugin
 */
public class CMPWebviewListenerFirePlugin extends CordovaPlugin {
    private static String ACTION_FIRE = "fire";

    public CMPWebviewListenerFirePlugin() {
        super();
    }

    @Override
    public boolean execute(final String action, final JSONArray args,
                           final CallbackContext callbackContext) throws JSONException {

        boolean result = false;
        if(action.equals(ACTION_FIRE)) {
            final String type = args.getJSONObject(0).optString("type");
            Object tJsonObj = null;
            // data may be any JSON value, such as an object, array, string or number; get is
            // wrapped so a lookup failure leaves it null instead of aborting the call.
            if (args.getJSONObject(0).has("data")) {
                try {
                    tJsonObj = args.getJSONObject(0).get("data");
                }catch (Exception e){
                    tJsonObj = null;
                }
            }
            // Copied to a final local because tJsonObj is reassigned, and the anonymous Runnable
            // can only capture effectively final variables.
            final Object jsonObject = tJsonObj;
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                 if("com.rentedex.m3.message.statusChange".equals(type)){
                    // statusChange reads "data"; with no payload clearContent gets "null" and
                    // clears nothing.
                    MsgDataManager.clearContent(String.valueOf(jsonObject));
                } else if("com.rentedex.m3.my.changeIcon".equals(type)){
                     // 更改用户头像的消息传递
                     UserInfo userInfo =  CMPUserInfoManager.getUserInfo();
                     if(userInfo != null) {
                         // Stores the current time in milliseconds as a decimal string, so the
                         // value differs on each call, then saves the whole user object back.
                         userInfo.setLoginUrl("" + System.currentTimeMillis());
                         CMPUserInfoManager.setUserInfo(userInfo);
                     }

                 }
                // Each click type in this chain is rebroadcast as an intent whose action is the
                // type string itself, with no data attached.
                if("com.rentedex.m3.todaywork.click".equals(type)){
                    Intent intent = new Intent();
                    intent.setAction("com.rentedex.m3.todaywork.click");
                    cordova.getActivity().sendBroadcast(intent);
                }else if("com.rentedex.m3.contact.click".equals(type)){
                    Intent intent = new Intent();
                    intent.setAction("com.rentedex.m3.contact.click");
                    cordova.getActivity().sendBroadcast(intent);
                }else if("com.rentedex.m3.dajia.click".equals(type)){
                    Intent intent = new Intent();
                    intent.setAction("com.rentedex.m3.dajia.click");
                    cordova.getActivity().sendBroadcast(intent);
                }else if("com.rentedex.m3.jihua.click".equals(type)){
                    Intent intent = new Intent();
                    intent.setAction("com.rentedex.m3.jihua.click");
                    cordova.getActivity().sendBroadcast(intent);
                }else if("com.rentedex.m3.breakTodayWork.click".equals(type)){
                    String url = "http://message.m3.cmp/v1.0.0/layout/todayWork.html?appId=1111&messageTitle=今日工作";
                    Intent intent = new Intent(cordova.getActivity(), WebViewActivity.class);
                    // Both page-opening branches start WebViewActivity with setLocalStorage set to
                    // true and a fixed url; the data value is not passed on.
                    intent.putExtra("setLocalStorage",true);
                    intent.putExtra("url", url);
                    cordova.getActivity().startActivity(intent);
                }else if("com.rentedex.m3.mycalendar.click".equals(type)){
                    String url = "http://calendar.v5.cmp/v1.0.0/html/timeArrange.html?appId=1111&messageTitle=我的日程";
                    Intent intent = new Intent(cordova.getActivity(), WebViewActivity.class);
                    intent.putExtra("setLocalStorage",true);
                    intent.putExtra("url", url);
                    cordova.getActivity().startActivity(intent);
                }
                else {
                    // Only this branch hands callbackContext and the data value onward.
                    CMPWebviewListenerManager.run(type, jsonObject, callbackContext);
                }
                }
            });

            result = true;
        }

        return result;
    }
}
