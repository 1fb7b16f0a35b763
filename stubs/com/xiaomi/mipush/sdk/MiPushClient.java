// Stand-in for the Xiaomi push client. The Xiaomi push service is not on this device: registering
// and unregistering reach no service, and no token is ever issued.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
