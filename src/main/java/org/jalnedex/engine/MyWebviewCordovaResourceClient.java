/*
 * Serves rewritten app resource URLs for the system WebView engine. shouldInterceptRequest asks
 * UrlInterceptParserUtil whether a URL needs rewriting and rewrites it. It then reads the target
 * through the engine's CordovaResourceApi with the session id from CookieManager and returns that
 * stream as the response. URLs that are not rewritten, or whose read throws, go to
 * SystemWebViewClient, and the remaining callbacks forward to it unchanged.
 */
package org.jalnedex.engine;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.utiles.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MyWebviewCordovaResourceClient extends SystemWebViewClient {

    /**
     * End time of the previous rewritten load in epoch milliseconds, used only for the timing log;
     * it starts at 0, so the first logged gap equals the current time.
     */
    private long uptime;

    public MyWebviewCordovaResourceClient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        long stime = System.currentTimeMillis();
        // Keeps the incoming URL for the log line, because url is reassigned by the rewrite.
        String mUrl = url;
        boolean isParseLoadUrl = false;
        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(url)) {
            try {
                url = UrlInterceptParserUtil.ReplaceLoadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                // The assignment did not complete, so the default handler receives the original
                // URL.
                return super.shouldInterceptRequest(view, url);
            }
            isParseLoadUrl = true;
        }
        if (isParseLoadUrl) {
            try {
                SessionInfo sessionInfo = CookieManager.getSession();
                String jsessionId = "";
                // With no session an empty id is passed on instead of null.
                if (sessionInfo == null) {
                    jsessionId = "";
                } else {
                    jsessionId = sessionInfo.getJsessionId();
                }
                CordovaResourceApi.OpenForReadResult result = parentEngine.resourceApi.openForRead(Uri.parse(url), jsessionId, true);
                long utime = System.currentTimeMillis();
                LogUtils.init("replace url:");
                LogUtils.i("距离上一次请求时间：" + (stime - uptime) + "   加载本资源时长：" + (utime - stime) + "   " + mUrl + "替换后的url:" + url);
                // Stamped after the log so the next call measures its gap from the end of this
                // one.
                uptime = System.currentTimeMillis();
                if (result.inputStream != null) {
                    return new WebResourceResponse(result.mimeType, "UTF-8", result.inputStream);
                } else {
                    // When nothing could be opened, a short UTF-8 error text becomes the body, so
                    // the WebView does not fetch the rewritten URL itself.
                    final String str = "引用路径加载出错,请坚检查页面加载引用url是否合法";
                    InputStream is = new ByteArrayInputStream(str.getBytes("UTF-8"));
                    return new WebResourceResponse(result.mimeType, "UTF-8", is);
                }
            } catch (Exception e) {
                // Any failure here, including one from openForRead, falls through to the default
                // handler with the already rewritten URL.
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }
}
