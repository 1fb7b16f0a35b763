package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

/**
 * Stand-in for the Cordova host (org.apache.cordova): a fragment hosting one web view, with the
 * plugins of res/xml/config.xml. Its engine is the class config.xml names in the "webview"
 * preference (the system engine when none). loadUrl makes appView on first use and calls
 * createViews(), which by default adds it to the fragment's view.
 */
public class BaseFragment extends Fragment {
    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected CordovaInterfaceImpl cordovaInterface;

    protected void init() {
        ConfigXmlParser config = new ConfigXmlParser().parse(getActivity());
        preferences = config.getPreferences();
        cordovaInterface = new CordovaInterfaceImpl(getActivity(), this);
        appView = new CordovaWebView(makeWebViewEngine());
        appView.init(cordovaInterface, config.getPluginEntries());
        createViews();
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        String className = preferences.getString("webview", "org.apache.cordova.engine.SystemWebViewEngine");
        try {
            return (CordovaWebViewEngine) Class.forName(className)
                    .getConstructor(Context.class, CordovaPreferences.class).newInstance(getActivity(), preferences);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create web view engine " + className, e);
        }
    }

    protected void createViews() {
        ((ViewGroup) getView()).addView(appView.getView());
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    /** Messages to the host; it answers none. */
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appView != null) {
            appView.getEngine().setPaused(true);
        }
    }

    @Override
    public void onResume() {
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (cordovaInterface != null) {
            cordovaInterface.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
