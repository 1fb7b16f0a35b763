// Stand-in for the RongCloud IM SDK's Huawei push receiver. No Huawei push reaches this device,
// so the hooks keep the Huawei receiver's plain behaviour.
package io.rong.push.platform;

import com.huawei.hms.support.api.push.PushReceiver;

public class HMSReceiver extends PushReceiver {
}
