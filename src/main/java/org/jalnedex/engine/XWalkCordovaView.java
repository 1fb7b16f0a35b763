package org.jalnedex.engine;

import android.content.Context;

import org.xwalk.core.XWalkView;

/**
 * The Crosswalk view XWalkWebViewEngine shows as the Cordova web view.
 */
public class XWalkCordovaView extends XWalkView {

    public XWalkCordovaView(Context context) {
        super(context);
    }
}
