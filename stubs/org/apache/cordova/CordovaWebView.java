package org.apache.cordova;

import android.view.View;

import java.util.Map;

/**
 * Stand-in for the Cordova host (org.apache.cordova): one web view of the host, its engine and
 * plugins. Its id, the tag of its View, finds it in WebviewManager while it lives.
 */
public class CordovaWebView {
    private static int lastId;

    private final CordovaWebViewEngine engine;
    private PluginManager pluginManager;
    private NativeToJsMessageQueue nativeToJsMessageQueue;
    private String id;

    public CordovaWebView(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    /** Wires the engine with the plugins (service name -> class) the host read from config.xml. */
    public void init(CordovaInterface cordova, Map<String, String> pluginEntries) {
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        nativeToJsMessageQueue = new NativeToJsMessageQueue(engine);
        CordovaResourceApi resourceApi = new CordovaResourceApi(engine.getView().getContext());
        engine.init(this, cordova, new CordovaWebViewEngine.Client() {
        }, resourceApi, pluginManager, nativeToJsMessageQueue);
        synchronized (CordovaWebView.class) {
            id = String.valueOf(++lastId);
        }
        engine.getView().setTag(id);
        WebviewManager.add(id, this);
    }

    public View getView() {
        return engine.getView();
    }

    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ICordovaCookieManager getCookieManager() {
        return engine.getCookieManager();
    }

    public void loadUrl(String url) {
        engine.loadUrl(url, false);
    }

    public boolean canGoBack() {
        return engine.canGoBack();
    }

    public void sendPluginResult(PluginResult result, String callbackId) {
        nativeToJsMessageQueue.addPluginResult(result, callbackId);
    }

    public void destroy() {
        WebviewManager.remove(id);
        engine.destroy();
    }
}
