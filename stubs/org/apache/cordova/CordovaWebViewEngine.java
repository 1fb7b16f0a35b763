package org.apache.cordova;

import android.view.View;

/** Stand-in for the Cordova host (org.apache.cordova): the browser engine under a CordovaWebView. */
public interface CordovaWebViewEngine {

    /** Host side of the engine; the stand-in host asks nothing of it. */
    interface Client {
    }

    void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client,
              CordovaResourceApi resourceApi, PluginManager pluginManager,
              NativeToJsMessageQueue nativeToJsMessageQueue);

    View getView();

    void loadUrl(String url, boolean clearNavigationStack);

    boolean canGoBack();

    boolean goBack();

    void setPaused(boolean value);

    void destroy();

    ICordovaCookieManager getCookieManager();
}
