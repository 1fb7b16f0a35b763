/*
 * Registers this device with a push service chosen by the phone's brand. Huawei and Xiaomi phones
 * use their own vendor service, and every other brand uses Baidu push.
 */
package com.ralvevik.cmp.plugins.push;

import android.content.Context;

import com.ralvevik.cmp.utiles.DeviceUtils;
import com.rentedex.push.manager.CmpPushConnectivityManager;

/**
 * 应用自己的推送（不用融云推送时）：华为、小米手机用厂商推送，其他手机用百度推送
 */
public class CmpPushManager {

    public static void registerRemoteNotification(Context context) {
        // The application context is passed on so the push service does not hold a short-lived
        // activity.
        Context applicationContext = context.getApplicationContext();
        String brand = DeviceUtils.getBrand();
        // The match is exact and lower-case, so any other spelling falls through to Baidu.
        if ("huawei".equals(brand)) {
            CmpPushConnectivityManager.initHuaWei(applicationContext);
        } else if ("xiaomi".equals(brand)) {
            CmpPushConnectivityManager.initXiaoMi(applicationContext);
        } else {
            CmpPushConnectivityManager.initBaidu(applicationContext);
        }
    }
}
