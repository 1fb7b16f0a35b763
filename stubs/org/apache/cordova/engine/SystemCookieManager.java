package org.apache.cordova.engine;

import android.webkit.CookieManager;

import org.apache.cordova.ICordovaCookieManager;

/** Stand-in for the Cordova host (org.apache.cordova): cookies on android.webkit.CookieManager. */
public class SystemCookieManager implements ICordovaCookieManager {
    /**
     * Cordova's SystemCookieManager takes the WebView and allows its third-party cookies; this
     * stub takes no WebView and leaves third-party cookies as they are.
     */
    private final CookieManager cookieManager = CookieManager.getInstance();

    @Override
    public void setCookiesEnabled(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }

    @Override
    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    @Override
    public void clearCookies() {
        cookieManager.removeAllCookies(null);
    }
}
