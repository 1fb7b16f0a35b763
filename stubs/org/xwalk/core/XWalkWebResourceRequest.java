package org.xwalk.core;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

/** Stand-in for the Crosswalk engine (org.xwalk.core): a resource request of the page. */
public class XWalkWebResourceRequest {
    private final WebResourceRequest request;

    public XWalkWebResourceRequest(WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request.getUrl();
    }

    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }
}
