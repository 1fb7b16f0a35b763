/*
 * For "openNativeApp", builds an activity class name from a fixed package prefix plus
 * androidClassName, and starts that activity for a result with the JID and data extras. When it
 * returns RESULT_OK, its "result" string extra is sent to the stored callback. An unknown class
 * name reports the no_class_found_error string.
 */
package com.rentedex.cmp.plugins.apps;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：原生打开页面
 */

public class CMPNativeApp extends CordovaPlugin {

    private static final String OPEN_NATIVIE_ACTION_KEY = "openNativeApp";

    /**
     * 0x400 is 1024; onActivityResult accepts only results carrying this code.
     */
    private static final int REQUEST_CODE = 0x400;

    /**
     * androidClassName "ScanActivity" becomes "com.rentedex.cmp.ui.ScanActivity", so only classes
     * under this package can be opened.
     */
    private String packageName = "com.rentedex.cmp.ui.";

    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        // Overwritten on every execute, so an activity result goes to the most recent call's
        // callback.
        this.callbackContext = callbackContext;

        if (action.equals(OPEN_NATIVIE_ACTION_KEY)) {

            JSONObject params = args.optJSONObject(0);

            openNativeApp(params);

            return true;
        }

        return false;
    }


    /**
     * 打开原生app
     *
     * @param params
     */
    private void openNativeApp(JSONObject params) {

        String androidClassName = params.optString("androidClassName");
        String jid = params.optString("JID");
        String data = params.optString("data");

        String activityName = packageName + androidClassName;

        try {

            Class classs = Class.forName(activityName);

            Intent intent = new Intent(cordova.getActivity(), classs);

            intent.putExtra("JID", jid);
            intent.putExtra("data", data);

            // Passing this plugin routes the returned result to onActivityResult below.
            cordova.startActivityForResult(this, intent, REQUEST_CODE);

        } catch (ClassNotFoundException e) {

            callbackContext.error(cordova.getActivity().getString(R.string.no_class_found_error));

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_CODE) {

            // Any other result code, for example a cancel, sends nothing to the callback.
            if (resultCode == Activity.RESULT_OK) {

                String result = intent.getStringExtra("result");
                callbackContext.success(result);

            }
        }

    }


}
