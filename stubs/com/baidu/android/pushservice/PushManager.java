// Stand-in for the Baidu push service client. The Baidu push service is not on this device:
// starting and stopping reach no service.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }
}
