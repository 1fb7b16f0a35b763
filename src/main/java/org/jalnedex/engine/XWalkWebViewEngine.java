/*
 * Adapts a Crosswalk view to Cordova's engine interface. The constructor makes the view; init
 * stores the Cordova collaborators and wires the view; the other methods pass navigation, pause,
 * cache and destroy calls to the view. init must run before pages load, because it enables
 * JavaScript, installs the resource client and exposes the plugin manager to pages.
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
import org.apache.cordova.engine.SystemCookieManager;

/**
 * Cordova web view engine on Crosswalk. Pages load in an XWalkCordovaView whose requests go
 * through MyXWalkCordovaResourceClient, so app URLs are rewritten and served from resourceApi.
 */
public class XWalkWebViewEngine implements CordovaWebViewEngine {
    protected final XWalkCordovaView webView;
    protected final CordovaPreferences preferences;
    protected CordovaWebView parentWebView;
    protected CordovaInterface cordova;
    protected PluginManager pluginManager;
    /**
     * Null until init stores it.
     */
    public CordovaResourceApi resourceApi;
    protected NativeToJsMessageQueue nativeToJsMessageQueue;
    /**
     * One cookie manager per engine, created with the engine and returned by getCookieManager.
     */
    private final ICordovaCookieManager cookieManager = new SystemCookieManager();

    public XWalkWebViewEngine(Context context, CordovaPreferences preferences) {
        this.webView = new XWalkCordovaView(context);
        this.preferences = preferences;
    }

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova,
                     CordovaWebViewEngine.Client client, CordovaResourceApi resourceApi,
                     PluginManager pluginManager, NativeToJsMessageQueue nativeToJsMessageQueue) {
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.resourceApi = resourceApi;
        this.pluginManager = pluginManager;
        this.nativeToJsMessageQueue = nativeToJsMessageQueue;
        webView.getSettings().setJavaScriptEnabled(true);
        // The resource client is given this engine after the fields above are set, so it can reach
        // resourceApi and the other collaborators.
        webView.setResourceClient(new MyXWalkCordovaResourceClient(this));
        // Pages see the plugin manager as the JavaScript object _cordovaNative, which works
        // because JavaScript was enabled just before.
        webView.addJavascriptInterface(pluginManager, "_cordovaNative");
    }

    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        // Returns false when there is no page to go back to, leaving the back press to the caller.
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    @Override
    public void setPaused(boolean value) {
        if (value) {
            webView.onPause();
        } else {
            webView.onResume();
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void clearCache() {
        webView.clearCache(true);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public ICordovaCookieManager getCookieManager() {
        return cookieManager;
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        if (clearNavigationStack) {
            // History is cleared before the load starts, so the back stack keeps no page from
            // before this load.
            webView.clearHistory();
        }
        webView.loadUrl(url);
    }

    /**
     * Crosswalk here is the app's own view, so it is ready as soon as the engine exists.
     */
    public boolean isXWalkReady() {
        return true;
    }
}
