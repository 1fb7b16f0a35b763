// Stand-in for the red-packet payment service's (jrmf360) client set-up. The service itself is
// not here: its settings go nowhere; it tracks the activity stack.
package com.jrmf360.tools;

import android.app.Application;
import android.content.Context;

import com.jrmf360.tools.interfaces.IJrmfUserInfoProvider;
import com.jrmf360.tools.manager.CusActivityManager;

public class JrmfClient {
    public static void init(Context context, String partnerId, String appName) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            CusActivityManager.getInstance().register((Application) app);
        }
    }

    public static void dynamicVail(boolean enable) {
    }

    public static void registJrmfUserInfoProvider(IJrmfUserInfoProvider provider) {
    }
}
