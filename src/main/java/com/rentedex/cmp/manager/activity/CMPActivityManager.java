/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped. On each return to the foreground it either sends a wake-up request or forces a new
 * login. When the last activity stops, it records the time in memory and in the "lastRequestTime"
 * preferences file and sends the hide request. On the next first start, isLongTimeToBack compares
 * that time with now. registerActivityLifecycleCallbacks must be called with the application for
 * any of this to run.
 */
package com.rentedex.cmp.manager.activity;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralvevik.cmp.SpeechApp;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.utiles.intent.CMPIntentUtile;
import com.ralvevik.uc.utils.CMPLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * CMPActivity 全局管理类
 */

public class CMPActivityManager {

    /**
     * Zero means no time is held in memory, such as after the process was killed, and makes
     * isLongTimeToBack reload it from preferences.
     */
    private static long lastRequestTime = 0;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means the app is in
     * the background.
     */
    private static AtomicInteger count = new AtomicInteger(0);

    public static void setLastRequestTime(long fLastRequestTime) {
        lastRequestTime = fLastRequestTime;
        SharedPreferences sharedPreferences = SpeechApp.getInstance().getSharedPreferences("lastRequestTime", Activity.MODE_PRIVATE);
        sharedPreferences.edit().putLong("lastRequestTime", fLastRequestTime).apply();
    }

    public static boolean isLongTimeToBack() {
        // If preferences hold no value either, the field stays 0, the difference below is the
        // whole current epoch time, and the result is true.
        if (lastRequestTime == 0) {//app在后台已经被杀死
            try {
                SharedPreferences sharedPreferences = SpeechApp.getInstance().getSharedPreferences("lastRequestTime", Activity.MODE_PRIVATE);
                lastRequestTime = sharedPreferences.getLong("lastRequestTime", 0);
            } catch (Exception e) {
            }
        }
        long currentTime = System.currentTimeMillis();
        // 1000*60*10 is 600000 ms, ten minutes: with the last stop at T, a return at T+601000
        // gives true and one at T+599000 gives false.
        if (currentTime - lastRequestTime > 1000 * 60 * 10) {
            return true;
        } else {
            return false;
        }
    }

    public static void registerActivityLifecycleCallbacks(final Application application) {
        Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                CMPLog.i("====" + activity + "onActivityStarted");
                // getAndIncrement returns the old value, so only the step from 0 to 1 counts as
                // coming to the foreground, not every activity start.
                if (count.getAndIncrement() == 0) {
                    //切到前台
                    CMPLog.i("====切到前台  ====");
                    // A LoadActivity always takes the wake-up branch, which sendWekeUpRequest then
                    // skips, so the login redirect is never forced on it.
                    if (!CMPActivityManager.isLongTimeToBack() || (activity instanceof LoadActivity)) {
                        SendAppStateUtile.sendWekeUpRequest(activity);
                    } else {
                        //强制后台超过10分钟
                        CMPIntentUtile.toLoginActivity(activity, true);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the stop that brings the count back to 0 records the time and sends hide;
                // stops while another activity is still started do nothing.
                if (count.decrementAndGet() == 0) {
                    CMPLog.i("====切到后台  =======");
                    CMPActivityManager.setLastRequestTime(System.currentTimeMillis());
                    SendAppStateUtile.hide();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        application.registerActivityLifecycleCallbacks(callback);
    }
}
