// Stand-in for the RongCloud IM SDK's device-push bridge: it hands registration to the Huawei and
// Xiaomi push stand-ins (com.huawei.hms, com.xiaomi.mipush.sdk).
package io.rong.push;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.xiaomi.mipush.sdk.MiPushClient;

public class RongPushClient {
    /** Huawei push is connected only where its services are installed. */
    public static void registerHWPush(Context context) {
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == ConnectionResult.SUCCESS) {
            new HuaweiApiClient.Builder(context).addApi(HuaweiPush.PUSH_API).build().connect();
        }
    }

    public static void registerMiPush(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }
}
