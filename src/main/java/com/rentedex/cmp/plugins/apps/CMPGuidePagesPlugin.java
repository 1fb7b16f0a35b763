/*
 * For "showGuidePages", hands the callback to GuideActivity through a static setter, starts that
 * activity, and at once sends result 0 with keepCallback set. The same JS callback can then
 * receive later results, which SendResult delivers. A non-zero result also finishes the given
 * activity.
 */
package com.rentedex.cmp.plugins.apps;

import android.app.Activity;
import android.content.Intent;

import com.ralvevik.cmp.ui.GuideActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class CMPGuidePagesPlugin extends CordovaPlugin {

    private static final String ACTION_SHOWPAGE = "showGuidePages";

    /**
     * Static and overwritten on every execute, whatever the action.
     */
    private static CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        CMPGuidePagesPlugin.callbackContext = callbackContext;

        if (action.equals(ACTION_SHOWPAGE)) showGuidePages();
        return action.equals(ACTION_SHOWPAGE);
    }

    private void showGuidePages() {

        Intent intent = new Intent(cordova.getActivity(), GuideActivity.class);

        GuideActivity.setCallbackContext(callbackContext);

        cordova.getActivity().startActivity(intent);
        SendResult(0, cordova.getActivity(), callbackContext);

    }

    public static void SendResult(int result, Activity activity, CallbackContext callbackContext) {

        // Only a non-zero result closes the activity; 0, as sent on launch, leaves it open.
        if (result != 0) {
            activity.finish();
        }

        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
        // keepCallback lets the JS side receive further results after this first one.
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
    }
}
