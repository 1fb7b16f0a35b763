// Stand-in for the Huawei Mobile Services (HMS) availability check: the services are never
// installed here, and nothing can install them.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** No installer is available, so there is nothing to show. */
    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
