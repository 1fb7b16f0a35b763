package com.rentedex.push.manager;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.rentedex.cmp.plugins.push.utiles.PushUtile;
import com.ralvevik.cmp.utiles.LogUtils;
import com.rentedex.push.utile.DevTokenUtile;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Static entry points that start and stop the Huawei, Xiaomi and Baidu push services.
 */
public class CmpPushConnectivityManager {

    /**
     * Kept so repeated initHuaWei calls reconnect the same manager rather than building new ones.
     */
    private static CMPHuaweiConnectManager cmpHuaweiConnectManager;

    /**
     * 初始化华为
     */
    public static void initHuaWei(Context applicationContext) {
        if (cmpHuaweiConnectManager == null) {
            cmpHuaweiConnectManager = new CMPHuaweiConnectManager(applicationContext);
        }
        cmpHuaweiConnectManager.connect();
    }


    /**
     * 初始化小米推送
     */
    public static void initXiaoMi(Context applicationContext) {
        MiPushClient.registerPush(applicationContext, DevTokenUtile.getXiaomiAppID(applicationContext), DevTokenUtile.getXiaomiToken(applicationContext));
    }

    /**
     * 初始化百度推送
     */
    public static void initBaidu(Context applicationContext) {
        PushManager.startWork(applicationContext, 0, DevTokenUtile.getBaiduApiKey(applicationContext));
        PushSettings.enableDebugMode(applicationContext, false);
    }

    /**
     * 停止消息推送服务
     */
    public static void stopPushWork(Context applicationContext) {
        // Stops Baidu and Xiaomi push, then clears PushUtile state; the Huawei client is not
        // touched here.
        LogUtils.e("停止所有消息推送服务");
        PushManager.stopWork(applicationContext);
        MiPushClient.unregisterPush(applicationContext);
        PushUtile.clean();
    }

}
