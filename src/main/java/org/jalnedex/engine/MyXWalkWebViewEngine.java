/*
 * Crosswalk-based Cordova web view engine built on XWalkWebViewEngine. The constructor and every
 * override pass their arguments unchanged to the parent and return its result, so this engine
 * behaves the same as its parent.
 */
package org.jalnedex.engine;

import android.content.Context;
import android.view.View;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;

public class MyXWalkWebViewEngine extends XWalkWebViewEngine {
    public MyXWalkWebViewEngine(Context context, CordovaPreferences preferences) {
        super(context, preferences);
    }

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova,
                     CordovaWebViewEngine.Client client, CordovaResourceApi resourceApi,
                     PluginManager pluginManager, NativeToJsMessageQueue nativeToJsMessageQueue) {

        // All six collaborators are handed to the parent exactly as received; nothing is done
        // before or after.
        super.init(parentWebView, cordova, client, resourceApi, pluginManager, nativeToJsMessageQueue);
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        // Like the accessors below, this returns whatever the parent holds and keeps no state of
        // its own.
        return super.getCordovaWebView();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override
    public boolean goBack() {
        // The result reports whether the parent actually went back.
        return super.goBack();
    }

    @Override
    public void setPaused(boolean value) {
        super.setPaused(value);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void clearHistory() {
        super.clearHistory();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    @Override
    public void clearCache() {
        super.clearCache();
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public ICordovaCookieManager getCookieManager() {
        return super.getCookieManager();
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        // clearNavigationStack is forwarded as given; the parent decides whether history is
        // cleared.
        super.loadUrl(url, clearNavigationStack);
    }

    @Override
    public boolean isXWalkReady() {
        // Reports the parent's readiness directly.
        return super.isXWalkReady();
    }
}
