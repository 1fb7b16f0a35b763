package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Stand-in for the Cordova host (org.apache.cordova): an activity hosting one web view on the
 * system engine, with the plugins of res/xml/config.xml. init() makes appView and calls
 * createViews(), which by default shows it as the content view.
 */
public class CordovaActivity extends Activity {
    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected CordovaInterfaceImpl cordovaInterface;
    private ConfigXmlParser config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new ConfigXmlParser().parse(this);
        preferences = config.getPreferences();
        cordovaInterface = new CordovaInterfaceImpl(this);
    }

    protected void init() {
        appView = new CordovaWebView(makeWebViewEngine());
        appView.init(cordovaInterface, config.getPluginEntries());
        createViews();
    }

    /**
     * This always gives the system engine, while Cordova's activity builds the engine named by the
     * webview preference in config.xml.
     */
    protected CordovaWebViewEngine makeWebViewEngine() {
        return new SystemWebViewEngine(this, preferences);
    }

    protected void createViews() {
        setContentView(appView.getView());
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.getEngine().setPaused(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.getEngine().setPaused(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }
}
