package org.apache.cordova.engine;

import android.webkit.WebViewClient;

/** Stand-in for the Cordova host (org.apache.cordova): the system engine's web view client. */
public class SystemWebViewClient extends WebViewClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }
}
