/*
 * Answers two cache requests from JavaScript. One returns the size of the app's external cache
 * directory, computed by CacheUtil.getCacheSize and sent as a string. The other clears that cache
 * and reports either success or an error object. execute saves the callback in a field before
 * dispatching, and both helpers read it from there.
 */
package com.ralvevik.cmp.plugins.apps;

import com.ralvevik.cmp.R;
import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.cmp.utiles.CacheUtil;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheInfoPlugin extends CordovaPlugin {

    private static final String ACTION_GETLENGTH = "getCacheLength";
    private static final String ACTION_CLEARCACHE = "clearCache";
    /**
     * Overwritten by every execute call; the helpers rely on it having been set first.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {

        boolean result = false;
        this.callbackContext = callbackContext;
        if(action.equals(ACTION_GETLENGTH)) {
            result = true;
            getCacheLength(args.optJSONObject(0));
        }else if (action.equals(ACTION_CLEARCACHE)) {
            result = true;
            clearCache(args.optJSONObject(0));
        }

        return result;
    }

    private void getCacheLength(JSONObject params) {
        File cacheDir = cordova.getActivity().getExternalCacheDir();
        try {
            String cacheSize = CacheUtil.getCacheSize(cacheDir);
            callbackContext.success(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearCache(JSONObject params) {
        boolean result = CacheUtil.cleanExternalCache(cordova.getActivity());
        if(result) {
            callbackContext.success();
        } else {
            // A false result from CacheUtil becomes error code 11001, carrying the localized
            // delete-failure text and no extra data.
            JSONObject  error = CMPToJsErrorEntityUtile.creatError(11001,cordova.getActivity().getResources().getString(R.string.delete_cache_fail),null);
            callbackContext.error(error);
        }
    }
}
