package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.cmp.utiles.http.handler.ICMPHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.cmp.utiles.http.utile.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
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

        this.callbackContext = callbackContext;

        if (action.equals(LOGIN_ACTION)) {

            JSONObject jsonObject = args.optJSONObject(0);
            login(jsonObject,callbackContext);

        }

        return true;
    }


    private void login(JSONObject jsonObject,final CallbackContext callbackContext) {

        url = jsonObject.optString(URL_KEY);
        String usenrname = jsonObject.optString(USER_NAME_KEY);
        String password = jsonObject.optString(PASSWORD_KEY);

        Map<String,String> params = new HashMap<String, String>();

        params.put("login_username", usenrname);
        params.put("login_password", password);
        params.put("login_validatePwdStrength", "1");

        OkHttpUtil.isFellowRedirects(false);

        OkHttpRequestUtil.postFromBodyAsync(url, params, -1L, null, new ICMPHttpResponseHandler() {
            @Override
            public void onFailure(Call request, Exception e) {

                JSONObject error = CMPToJsErrorEntityUtile.creatError(15001, cordova.getActivity().getString(R.string.login_fail), null);

                callbackContext.error(error);

            }

            @Override
            public void onResponse(Response response) {

                String s = "";

                try {

                    s = response.body().string();

                } catch (Exception e) {

                    e.printStackTrace();
                }

                if ("".equals(s)) {

                    callbackContext.success();

                    setCookie(response);

                } else {

                    JSONObject error = CMPToJsErrorEntityUtile.creatError(15001, cordova.getActivity().getString(R.string.login_fail), null);

                    callbackContext.error(error);

                }
            }
        });


    }

    private void setCookie(Response response) {

    }
}
