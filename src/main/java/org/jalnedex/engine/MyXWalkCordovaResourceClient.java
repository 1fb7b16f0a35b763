/*
 * Crosswalk counterpart of the system WebView client, serving rewritten app resource URLs. The
 * string-URL shouldInterceptLoadRequest follows the same steps. UrlInterceptParserUtil decides and
 * rewrites, the target is opened through the engine's CordovaResourceApi with the session id from
 * CookieManager, and the stream becomes the response. Anything else goes to
 * XWalkCordovaResourceClient. The request-object overload only passes the headers to
 * HeaderUtile.getHander before default handling, and the other callbacks forward to the parent
 * unchanged.
 */
package org.jalnedex.engine;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.utiles.http.utile.HeaderUtile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.CordovaResourceApi;
import org.xwalk.core.ClientCertRequest;
import org.xwalk.core.XWalkHttpAuthHandler;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class MyXWalkCordovaResourceClient extends XWalkCordovaResourceClient {
    /**
     * Set to the current time after each rewritten load is opened.
     */
    long uptime;

    public MyXWalkCordovaResourceClient(XWalkWebViewEngine parentEngine) {
        super(parentEngine);
    }

    @Override
    public void onReceivedLoadError(XWalkView view, int errorCode,
                                    String description, String failingUrl) {
        super.onReceivedLoadError(view, errorCode, description, failingUrl);
    }

    /**
     * 加载替换url或者拦截加载动态资源
     */
    @Override
    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
        boolean isParseLoadUrl = false;
        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(url)) {
            try {
                url = UrlInterceptParserUtil.ReplaceLoadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                // On a rewrite failure url still holds the original, which the parent then
                // handles.
                return super.shouldInterceptLoadRequest(view, url);
            }
            isParseLoadUrl = true;
        }
        if (isParseLoadUrl) {
            try {
                SessionInfo sessionInfo = CookieManager.getSession();
                String jsessionId;
                if (sessionInfo == null) {
                    // A missing session sends an empty id instead of null.
                    jsessionId = "";
                } else {
                    jsessionId = sessionInfo.getJsessionId();
                }
                CordovaResourceApi.OpenForReadResult result = parentEngine.resourceApi.openForRead(Uri.parse(url), jsessionId, true);
                uptime = System.currentTimeMillis();
                if (result.inputStream != null) {
                    return new WebResourceResponse(result.mimeType, "UTF-8", result.inputStream);
                } else {
                    // If no stream was opened, a UTF-8 error text is served with the result's MIME
                    // type, so the WebView does not request the rewritten URL itself.
                    String str = "引用路径加载出错,请坚检查页面加载引用url是否合法";
                    InputStream is = new ByteArrayInputStream(str.getBytes("UTF-8"));
                    return new WebResourceResponse(result.mimeType, "UTF-8", is);
                }
            } catch (Exception e) {
                // Any exception falls through to the parent with the rewritten URL.
                e.printStackTrace();
            }
        }
        return super.shouldInterceptLoadRequest(view, url);
    }


    @Override
    public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
        // The headers go to HeaderUtile.getHander before the parent builds the response; the
        // request's target is not changed here.
        Map<String, String> headers = request.getRequestHeaders();
        HeaderUtile.getHander(headers);
        return super.shouldInterceptLoadRequest(view, request);
    }


    /**
     * Takes everything after the last dot as the extension, or the whole string if there is no
     * dot, lowercases it, and checks two fixed cases before the platform table. For "lib/App.JS"
     * this gives "js" and "text/javascript". A query stays attached, so "app.js?v=1" gives
     * "js?v=1". MimeTypeMap returns null for an extension it does not know.
     */
    private String getMimeTypeFromPath(String url) {
        String extension = url;
        int lastDot = extension.lastIndexOf('.');
        if (lastDot != -1) {
            extension = extension.substring(lastDot + 1);
        }
        // Convert the URI string to lower case to ensure compatibility with MimeTypeMap.
        extension = extension.toLowerCase(Locale.getDefault());
        if (extension.equals("3ga")) {
            return "audio/3gpp";
        } else if (extension.equals("js")) {
            return "text/javascript";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * 加载sslerror处理
     */
    @Override
    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        super.onReceivedSslError(view, callback, error);
    }

    /**
     * 拦截http验证请求
     */
    @Override
    public void onReceivedHttpAuthRequest(XWalkView view, XWalkHttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /**
     * 拦截客户端认证请求（暂时不拦截）
     */
    @Override
    public void onReceivedClientCertRequest(XWalkView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }


    @Override
    public XWalkWebResourceResponse createXWalkWebResourceResponse(String mimeType, String encoding, InputStream data) {
        return super.createXWalkWebResourceResponse(mimeType, encoding, data);
    }


}
