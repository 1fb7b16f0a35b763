/*
 * Cordova plugin that, for any action, shows a gesture password dialog with the password and
 * username the page passed. Once the dialog reports a successful check, the plugin hands the
 * password back to the page. The waiting page's callback lives in one static field, so a new call
 * replaces an older one that never got its result.
 */
package com.ralvevik.cmp.plugins.gesture;

import com.rentedex.cmp.ui.fragment.GestureDialogFragment;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码插件：页面的调用弹出密码验证框（页面传入 password、username），验证通过时页面得到密码
 */
public class GestureLockPlugin extends CordovaPlugin {

    /**
     * 等待结果的页面回调
     */
    private static CallbackContext gestureCallback;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Only the latest call is remembered. setResultFormVerify answers it, and closeGestureLock
        // drops it.
        gestureCallback = callbackContext;
        final JSONObject params = args.optJSONObject(0);
        // The dialog fragment has to be shown on the UI thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GestureDialogFragment.newInstance(params.optString("password"), params.optString("username"))
                        .show(cordova.getActivity().getFragmentManager(), "gesture");
            }
        });
        // Returning true tells Cordova the action was handled. The result arrives later through
        // the stored callback.
        return true;
    }

    /**
     * 密码验证通过：把密码交给等待的页面
     */
    public static void setResultFormVerify(String password) {
        CallbackContext callbackContext = gestureCallback;
        // The field is cleared before answering, so each callback gets at most one success.
        gestureCallback = null;
        if (callbackContext != null) {
            callbackContext.success(password);
        }
    }

    /**
     * 已用密码登录，关闭手势锁：不再有页面等待结果
     */
    public static void closeGestureLock() {
        gestureCallback = null;
    }
}
