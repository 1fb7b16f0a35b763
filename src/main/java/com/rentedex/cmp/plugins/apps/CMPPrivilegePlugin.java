/*
 * For "writePrivilege", stores the first argument object in the static
 * CMPPrivilegeManager.jsonObject and reports success. An empty argument list gets error 200. Every
 * other action is passed to CordovaPlugin.execute.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.cmp.manager.CMPPrivilegeManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CMPPrivilegePlugin extends CordovaPlugin {
    /**
     * Non-final static field holding the action name compared in execute.
     */
    private static String C_sCMPPrivilegePlugin_WritePrivilege = "writePrivilege";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean ret = true;

        if (C_sCMPPrivilegePlugin_WritePrivilege.equals(action)) {
            if (args.length() < 1) {
                callbackContext.error(
                        CMPToJsErrorEntityUtile.creatError(
                                200,
                                cordova.getActivity().getString(R.string.param_error),
                                "方法体中没有传递参数")
                );
            } else {
                // optJSONObject gives null when the first argument is not an object; null is then
                // stored and success is still sent.
                CMPPrivilegeManager.jsonObject = args.optJSONObject(0);
                callbackContext.success();
            }
        } else {
            // Cordova's default execute returns false for actions it does not know.
            ret = super.execute(action, args, callbackContext);
        }

        return ret;
    }
}
