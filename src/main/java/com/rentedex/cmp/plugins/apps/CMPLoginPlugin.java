/*
 * For "login", posts the username and password as a form to the given URL, and treats an empty
 * response body as success. On success, setCookie stores the JSESSIONID from the response as the
 * native session. It then fetches the user info and tab bar config from endpoints resolved beside
 * the login URL, blocking until both are fetched, and only then calls success. Failure or a
 * non-empty body gives error 15001.
 */
package com.rentedex.cmp.plugins.apps;

import android.net.Uri;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.NavBarUtile;
import com.ralvevik.cmp.utiles.http.handler.ICMPHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.cmp.utiles.http.utile.OkHttpUtil;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：原生登录插件
 */

public class CMPLoginPlugin extends CordovaPlugin {

    private static final String LOGIN_ACTION = "login";
    private static final String USER_NAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";
    private static final String URL_KEY = "url";

    private CallbackContext callbackContext;

    private String url;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        // Kept in a field, but login uses the parameter passed to it.
        this.callbackContext = callbackContext;

        if (action.equals(LOGIN_ACTION)) {

            JSONObject jsonObject = args.optJSONObject(0);
            login(jsonObject,callbackContext);

        }

        // True for any action; an unknown action gets no callback at all.
        return true;
    }


    private void login(JSONObject jsonObject,final CallbackContext callbackContext) {

        // Stored in a field because setCookie later derives the session's base URL from it.
        url = jsonObject.optString(URL_KEY);
        String usenrname = jsonObject.optString(USER_NAME_KEY);
        String password = jsonObject.optString(PASSWORD_KEY);

        Map<String,String> params = new HashMap<String, String>();

        params.put("login_username", usenrname);
        params.put("login_password", password);
        // Fixed form field sent with every login.
        params.put("login_validatePwdStrength", "1");

        OkHttpUtil.isFellowRedirects(false);

        OkHttpRequestUtil.postFromBodyAsync(url, params, -1L, null, new ICMPHttpResponseHandler() {
            @Override
            public void onFailure(Call call, Exception e) {

                JSONObject error = CMPToJsErrorEntityUtile.creatError(15001, cordova.getActivity().getString(R.string.login_fail), null);

                callbackContext.error(error);

            }

            @Override
            public void onResponse(Response response) {

                String body = "";

                try {

                    body = response.body().string();

                } catch (Exception e) {

                    e.printStackTrace();

                    // Null cannot equal "", so a body that failed to read falls to the error
                    // branch.
                    body = null;    //没读到响应，不算登录成功
                }

                // Only an empty body counts as success; any content, such as an error page, is
                // reported as a failed login.
                if ("".equals(body)) {

                    setCookie(response);

                    callbackContext.success();

                } else {

                    JSONObject error = CMPToJsErrorEntityUtile.creatError(15001, cordova.getActivity().getString(R.string.login_fail), null);

                    callbackContext.error(error);

                }
            }
        });


    }

    /**
     * 保存会话（响应的JSESSIONID），再用它取登录结果：当前用户和他的底部导航设置（页面在成功回调后就显示导航，所以先取完）
     */
    private void setCookie(final Response response) {

        // Cookies are parsed from the login response's own headers against the request URL. If
        // several JSESSIONID cookies appear, the last one wins.
        for (Cookie cookie : Cookie.parseAll(response.request().url(), response.headers())) {
            if ("JSESSIONID".equals(cookie.name())) {
                // The base URL comes from the url passed in, not from the response URL.
                Uri uri = Uri.parse(url);
                SessionInfo sessionInfo = new SessionInfo();
                sessionInfo.setBaseUrl(uri.getScheme() + "://" + uri.getAuthority());
                sessionInfo.setJsessionId(cookie.value());
                CookieManager.setSession(sessionInfo);
            }
        }

        // 响应在主线程回调，主线程不能访问网络：在后台线程取完再返回
        Thread load = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both fetches share one try: if user info fails, the tab bar is not fetched.
                    // The exception is only printed, so login still reports success.
                    CMPUserInfoManager.setUserInfo(GsonUtils.jsonStringToPojo(loginData(response, "m3/login/userInfo"), UserInfo.class));
                    LocalDataUtile.saveDataForKey(NavBarUtile.C_sTabBar_Key, loginData(response, "m3/config/tabBar"), true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        load.start();
        try {
            // Blocks the calling thread until both fetches finish or fail, so success is sent only
            // after the data is stored.
            load.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录地址旁的接口（如 .../rest/login 旁的 .../rest/m3/config/tabBar）返回的 data
     */
    private static String loginData(Response response, String path) throws Exception {
        // The path is resolved relative to the login URL, so the last segment is replaced. A login
        // URL ending in ".../rest/login/" would instead resolve to
        // ".../rest/login/m3/config/tabBar".
        String body = OkHttpRequestUtil.getSyncString(response.request().url().resolve(path).toString(), -1L);
        // Throws if the body is not JSON or has no "data" object; setCookie catches this.
        return new JSONObject(body).getJSONObject("data").toString();
    }
}
