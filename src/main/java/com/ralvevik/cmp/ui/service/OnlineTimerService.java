/*
 * Service that repeatedly sends a GET to a URL to keep an online status. onStartCommand reads the
 * URL and interval, sets the running flag and calls keepOnline. Each finished request posts a
 * delayed message to sHandler, which calls keepOnline again. onDestroy clears the flag, so the
 * next scheduled call returns without sending. atomicCount allows at most one request in flight,
 * and errorCount ends polling after four failures in a row.
 */
package com.ralvevik.cmp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.ralvevik.cmp.utiles.LogUtils;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class OnlineTimerService extends Service {

    /**
     * Names of the intent extras that carry the polling URL and the interval in milliseconds.
     */
    public static String URL_KEY="url";
    public static String TIMEOUT_KEY="timeInterval";
    public static String FROMPLUGIN_KEY="from_plugin";

    private static final String TAG = OnlineTimerService.class.getSimpleName();

    /**
     * Set on each start command and cleared in onDestroy; keepOnline checks it before doing
     * anything else.
     */
    private boolean isStartServer = false;

    private String onLineUrl;

    private long waitTime = 0;

    /**
     * Time of the last request in milliseconds. Its starting value of 0 lets the first call pass
     * the interval check.
     */
    private long sendRequestTime = 0;

    private AtomicInteger atomicCount=new AtomicInteger();

    /**
     * Consecutive failures since the last success.
     */
    private AtomicInteger errorCount =new AtomicInteger();




    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.init(TAG);
        LogUtils.i("OnlineTimerService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: the system does not restart the service with a null intent here.
        onLineUrl = intent.getStringExtra(OnlineTimerService.URL_KEY);
        waitTime = intent.getLongExtra(OnlineTimerService.TIMEOUT_KEY, 60000);
        isStartServer = true;
        // A second start command also calls keepOnline, but the in-flight and interval checks
        // block an early request. For example, if a request went out at t=0 with waitTime 60000, a
        // start at t=10000 returns because 10000 < 60000.
        keepOnline();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isStartServer = false;
        LogUtils.i("OnlineTimerService onStop");
    }


    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * service, and keepOnline runs there. The message contents are ignored.
     */
    final Handler sHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            keepOnline();
        }
    };

    /**
     * 保持在线状态的通用方法
     */
    private void keepOnline(){
        long tCurrentTime = System.currentTimeMillis();
        LogUtils.init(TAG);
        if(!isStartServer){
            LogUtils.v("保持在线状态服务已经结束~~~~~~~~~~~~~~~");
            return;
        }else if(atomicCount.get() > 0){
            LogUtils.v("保持在线状态的请求正在执行~~~~~~~~~~~~~~~");
            return;
        }

        // Because the next call is delayed by waitTime after the response arrives, the time since
        // sendRequestTime is waitTime plus the request duration, and this check passes.
        if(tCurrentTime-sendRequestTime < waitTime){
            return;
        }
        sendRequestTime =tCurrentTime;
        // Incrementing first claims the in-flight slot; only the call that moves it from 0 to 1
        // sends a request.
        if(atomicCount.incrementAndGet() == 1){
            OkHttpRequestUtil.getAsync(onLineUrl, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    errorCount.set(0);
                    int tCount = atomicCount.decrementAndGet();
                    if (tCount == 0) {
                        Message message = new Message();
                        message.what = 100;
                        sHandler.sendMessageDelayed(message, waitTime);
                    } else {
                        LogUtils.v("保持在线状态代码逻辑有问题，成功后计数器应该为0~~~~~~~~~~~~~~~");
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    int tCount = atomicCount.decrementAndGet();
                    // Failures 1 to 3 reschedule; the fourth in a row stops polling. Only a
                    // success resets errorCount, so after a stop a restarted poll gets a single
                    // attempt if it fails again.
                    if (errorCount.incrementAndGet() < 4) {
                        if (tCount == 0) {
                            Message message = new Message();
                            message.what = 100;
                            sHandler.sendMessageDelayed(message, waitTime);
                        } else {
                            LogUtils.v("保持在线状态代码逻辑有问题，成功后计数器应该为0~~~~~~~~~~~~~~~");
                        }

                    } else {
                        LogUtils.v("保持在线状态接口错误，重试次数超过3次，停止轮询~~~~~~~~~~~~~~~");
                    }
                }
            });
        }

    }
}
