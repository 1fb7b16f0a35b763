/*
 * Handles the add action by passing the type from the first argument, together with the string
 * form of this web view's tag, to CMPWebviewListenerManager.addWebview.
 */
package com.ralvevik.cmp.plugins.apps;

import com.rentedex.cmp.manager.webview.listener.CMPWebviewListenerManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview 监听的Plugin
 */
public class CMPWebviewListenerAddPlugin extends CordovaPlugin {
    private static String ACTION_ADD = "add";

    public CMPWebviewListenerAddPlugin() {
        super();
    }

    @Override
    public boolean execute(final String action, final JSONArray args,
                           final CallbackContext callbackContext) throws JSONException {

        boolean result = false;
        if(action.equals(ACTION_ADD)) {
            // getJSONObject throws JSONException when the first argument is missing or not an
            // object, and that exception propagates out of execute.
            JSONObject params = args.getJSONObject(0);
            CMPWebviewListenerManager.addWebview(params.optString("type"), webView.getView().getTag().toString());
            callbackContext.success();
            result = true;
        }

        return result;
    }
}
