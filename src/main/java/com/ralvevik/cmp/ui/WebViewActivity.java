/*
 * Opens a Cordova web view for the URL given in the intent, rewriting it first when
 * UrlInterceptParserUtil asks for that. Local app resources are served through the
 * MyWebviewCordovaResourceClient installed in init. The activity closes when no usable URL is
 * found or when loading throws.
 */
package com.ralvevik.cmp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralvevik.cmp.R;
import com.ralvevik.cmp.ui.service.CMPBaseActivity2;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.jalnedex.engine.MAppManager;
import org.jalnedex.engine.MyWebviewCordovaResourceClient;
import org.jalnedex.engine.UrlInterceptParserUtil;

/**
 * 网页界面：加载 extra "url"；推送打开（isPush）且没有url时加载处理推送消息的应用（55）
 */
public class WebViewActivity extends CMPBaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Only a null url extra triggers the push fallback. An empty extra skips the fallback and
        // then closes the activity below.
        if (url == null && getIntent().getBooleanExtra("isPush", false)) {
            url = MAppManager.getAppUrl("55");
        }
        // Covers both a missing URL and a fallback that returned nothing. init is never reached in
        // that case.
        if (url == null || "".equals(url)) {
            finish();
            return;
        }
        init();
        // Any exception while rewriting or loading shows a toast and closes the activity.
        try {
            if (UrlInterceptParserUtil.shouldRepalceLoadUrl(url)) {
                url = UrlInterceptParserUtil.ReplaceLoadUrl(url);
            }
            loadUrl(url);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.load_app_fail), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 本地应用的资源由 MyWebviewCordovaResourceClient 提供
     */
    @Override
    protected void init() {
        super.init();
        View webview = appView.getView();
        // Only the system engine's view is a SystemWebView. With another engine, its default
        // client stays in place.
        if (webview instanceof SystemWebView) {
            ((SystemWebView) webview).setWebViewClient(new MyWebviewCordovaResourceClient((SystemWebViewEngine) appView.getEngine()));
        }
    }
}
