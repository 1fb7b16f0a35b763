package org.xwalk.core;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/** Stand-in for the Crosswalk engine (org.xwalk.core): a response served to the page. */
public class XWalkWebResourceResponse extends WebResourceResponse {

    public XWalkWebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
