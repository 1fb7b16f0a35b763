// Stand-in for the RongCloud IM SDK's Xiaomi push receiver. No Xiaomi push reaches this device,
// so the hooks keep the Xiaomi receiver's plain behaviour.
package io.rong.push.platform;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiMessageReceiver extends PushMessageReceiver {
}
