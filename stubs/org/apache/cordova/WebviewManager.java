package org.apache.cordova;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Cordova host (org.apache.cordova): the live web views by id. The id is the
 * tag of each web view's View.
 */
public class WebviewManager {
    private static final Map<String, CordovaWebView> webViews = new HashMap<String, CordovaWebView>();

    public static synchronized CordovaWebView getCordovaWebview(String id) {
        return webViews.get(id);
    }

    static synchronized void add(String id, CordovaWebView webView) {
        webViews.put(id, webView);
    }

    static synchronized void remove(String id) {
        webViews.remove(id);
    }
}
