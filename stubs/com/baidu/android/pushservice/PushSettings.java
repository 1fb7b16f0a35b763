// Stand-in for the Baidu push service settings.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
    private static boolean debugMode;

    public static void enableDebugMode(Context context, boolean enable) {
        debugMode = enable;
    }
}
