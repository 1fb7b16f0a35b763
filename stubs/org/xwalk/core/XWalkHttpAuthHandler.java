package org.xwalk.core;

import android.webkit.HttpAuthHandler;

/** Stand-in for the Crosswalk engine (org.xwalk.core): the answer to an HTTP auth request. */
public class XWalkHttpAuthHandler {
    private final HttpAuthHandler handler;

    public XWalkHttpAuthHandler(HttpAuthHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }
}
