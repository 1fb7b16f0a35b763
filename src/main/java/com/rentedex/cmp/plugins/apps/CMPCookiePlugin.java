/*
 * For "setCookie", records the URL's scheme and authority together with the jsession value as the
 * SessionInfo used by the native CookieManager. It then replaces the webview's cookies with a
 * single JSESSIONID cookie for that URL.
 */
package com.rentedex.cmp.plugins.apps;

import android.net.Uri;

import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.plugins.cookie.CookieManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.ICordovaCookieManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：设置cookie
 */

public class CMPCookiePlugin extends CordovaPlugin {

    private static final String ACTION_SETCOOKIE = "setCookie";

    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        // Kept in a field, so setCookie answers through the most recent call's context.
        this.callbackContext = callbackContext;

        if (action.equals(ACTION_SETCOOKIE)) {

            JSONObject jsonObject = args.optJSONObject(0);

            setCookie(jsonObject);

            return true;

        } else {

            return false;
        }

    }

    /**
     * 设置cookie
     *
     * @param params
     */
    private void setCookie(JSONObject params) {

        String url = params.optString("url");
        String jsession = params.optString("jsession");

        SessionInfo sessionInfo = new SessionInfo();

        Uri uri = Uri.parse(url);

        String baseUrl = uri.getScheme() + "://" + uri.getAuthority();

        sessionInfo.setBaseUrl(baseUrl);
        sessionInfo.setJsessionId(jsession);

        CookieManager.setSession(sessionInfo);

        // Success is sent before the webview cookies are changed.
        callbackContext.success();



        ICordovaCookieManager cookieManager = webView.getCookieManager();

        cookieManager.setCookiesEnabled(true);

        // This removes all of the webview's cookies, not only those for this URL.
        cookieManager.clearCookies();

        cookieManager.setCookie(url, "JSESSIONID=" + jsession + "; Path=/; HttpOnly");
    }

}
