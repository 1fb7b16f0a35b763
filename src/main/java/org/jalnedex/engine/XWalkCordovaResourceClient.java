package org.jalnedex.engine;

import org.xwalk.core.XWalkResourceClient;

/**
 * Crosswalk resource client bound to its engine, so subclasses can reach the engine's resource
 * API. The loading callbacks keep Crosswalk's default handling.
 */
public class XWalkCordovaResourceClient extends XWalkResourceClient {
    protected final XWalkWebViewEngine parentEngine;

    public XWalkCordovaResourceClient(XWalkWebViewEngine parentEngine) {
        super(parentEngine.webView);
        this.parentEngine = parentEngine;
    }
}
