package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the Cordova host (org.apache.cordova): carries plugin results to the page, each as
 * a javascript: load of cordova.callbackFromNative(callbackId, isSuccess, status, [message],
 * keepCallback) on the UI thread.
 */
public class NativeToJsMessageQueue {
    private final CordovaWebViewEngine engine;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public NativeToJsMessageQueue(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    public void addPluginResult(PluginResult result, String callbackId) {
        final String js = "javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK) + "," + result.getStatus().ordinal() + ",["
                + result.getMessage() + "]," + result.getKeepCallback() + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            engine.loadUrl(js, false);
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    engine.loadUrl(js, false);
                }
            });
        }
    }
}
