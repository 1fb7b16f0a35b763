/*
 * Connects the Huawei Push client, requests a push token once the connection is up, and offers a
 * check that prompts the user to repair Huawei Mobile Services on Huawei-branded devices. The
 * client is one static field, so the first instance that calls connect builds it with that
 * instance's context and callbacks, and later instances reuse it. connect either starts a
 * connection, after which the library calls onConnected and getToken runs, or calls getToken
 * directly when the client is already connected. On a failed connection the error is resolved on
 * the main thread only when the stored context is an Activity.
 */
package com.rentedex.push.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.ralvevik.cmp.utiles.DeviceUtils;
import com.ralvevik.uc.utils.CMPLog;

public class CMPHuaweiConnectManager implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {


    private Context context;
    private static String TAG = "CMPHuaweiConnectManager";

    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    /**
     * Shared by every instance; once built it keeps the context and callbacks of the instance that
     * created it, and this class never sets it back to null.
     */
    public static HuaweiApiClient huaweiApiClient;
    /**
     * Request code passed to resolveError by both onConnectionFailed and checkHuaweiService, so
     * the Activity can recognise this resolution result when it returns.
     */
    public static final int REQUEST_HMS_RESOLVE_ERROR = 1000;


    public CMPHuaweiConnectManager(Context context) {
        this.context = context;
    }


    /**
     * 创建并连接华为PushApi客户端，已连接时直接获取Token
     */
    public void connect() {
        if (huaweiApiClient == null) {
            huaweiApiClient = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        // A call while already connected skips reconnecting and asks for a token again.
        if (!huaweiApiClient.isConnected()) {
            huaweiApiClient.connect();
        } else {
            getToken();
        }
    }

    /**
     * 断开华为PushApi客户端连接
     */
    public void disconnect() {
        if (huaweiApiClient != null) {
            huaweiApiClient.disconnect();
        }
    }


    @Override
    public void onConnected() {
        CMPLog.i(TAG, "onConnected");
        getToken();
    }


    private void getToken() {

        // If the connection has dropped, no token is requested and nothing is logged.
        if (huaweiApiClient.isConnected()) {
            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient);

            tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult result) {
                    // Only the status of the request is logged; this method does not read the
                    // token value from the result.
                    CMPLog.i(TAG, "huawei getToken" + result.getStatus().toString());
                }
            });
        }
    }


    @Override
    public void onConnectionSuspended(int cause) {
        CMPLog.i(TAG, "onConnectionSuspended, cause: " + cause + ", IsConnected: " + huaweiApiClient.isConnected());
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        CMPLog.i(TAG, "onConnectionFailed, ErrorCode: " + connectionResult.getErrorCode());
        final int errorCode = connectionResult.getErrorCode();
        // Posting to the context's main looper runs resolveError, which shows UI, on the main
        // thread whatever thread delivered this callback.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The resolution UI needs an Activity; a manager built with the application
                // context (CmpPushConnectivityManager) only logs the failure above.
                if (context instanceof Activity)
                    HuaweiApiAvailability.getInstance().resolveError((Activity) context, errorCode, REQUEST_HMS_RESOLVE_ERROR);
            }
        });
    }

    /**
     * Returns true only when the brand from DeviceUtils is exactly "huawei", the availability
     * check gives a non-zero code and that code is user-resolvable; then a resolution dialog is
     * posted to the activity's main looper. Every other case, including other brands, returns
     * false without prompting.
     */
    public static boolean checkHuaweiService(final Activity activity) {
        if ("huawei".equals(DeviceUtils.getBrand())) {
            final int errorCode = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(activity);
            if (errorCode != 0) {
                if (HuaweiApiAvailability.getInstance().isUserResolvableError(errorCode)) {
                    Handler handler = new Handler(activity.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            HuaweiApiAvailability.getInstance().resolveError(activity, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }


}
