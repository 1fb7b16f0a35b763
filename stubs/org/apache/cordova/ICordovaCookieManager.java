package org.apache.cordova;

/** Stand-in for the Cordova host (org.apache.cordova): the cookie store of a web view engine. */
public interface ICordovaCookieManager {

    void setCookiesEnabled(boolean accept);

    void setCookie(String url, String value);

    void clearCookies();
}
