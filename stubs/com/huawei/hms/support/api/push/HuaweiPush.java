// Stand-in for the Huawei Mobile Services (HMS) push entry points. Without the services no token
// is issued: getToken answers a failed status.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi() {
        @Override
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            Status status = new Status(ConnectionResult.SERVICE_MISSING, "no push token issued");
            return new PendingResult<TokenResult>(new TokenResult(status));
        }
    };
}
