package org.apache.cordova.engine;

import android.content.Context;
import android.webkit.WebView;

/** Stand-in for the Cordova host (org.apache.cordova): the system engine's android.webkit.WebView. */
public class SystemWebView extends WebView {

    public SystemWebView(Context context) {
        super(context);
    }
}
