/*
 * Detects when the app moves between foreground and background by counting started activities
 * through lifecycle callbacks. When the last activity stops, it persists the time and sends the
 * hide request. When the first activity starts again, it sends the user to login if the app was
 * away more than ten minutes, and otherwise sends the wake-up request. The background time is kept
 * both in memory and in SharedPreferences, so the check still works after the process restarts.
 */
package com.ralvevik.cmp.manager.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.ui.LoadActivity;
import com.rentedex.cmp.utiles.intent.CMPIntentUtile;
import com.ralvevik.uc.utils.CMPLog;

import java.util.concurrent.atomic.AtomicInteger;

public class CMPActivityManager {
    /**
     * Zero means the value has not been loaded yet from preferences in this process.
     */
    private static long lastRequestTime = 0;
    /**
     * Number of activities that have started but not yet stopped.
     */
    private static AtomicInteger count = new AtomicInteger(0);

    public static void setLastRequestTime(long fLastRequestTime) {
        lastRequestTime = fLastRequestTime;
        SharedPreferences mPreferences = SpeechApp.getInstance().getSharedPreferences("lastRequestTime",
                Context.MODE_PRIVATE);
        mPreferences.edit().putLong("lastRequestTime", lastRequestTime).apply();
    }
    public static boolean isLongTimeToBack(){
        //比较上次切到后台的时间和现在的时间
        if (lastRequestTime == 0){
            try {
                SharedPreferences mPreferences = SpeechApp.getInstance().getSharedPreferences("lastRequestTime",
                        Context.MODE_PRIVATE);
                lastRequestTime = mPreferences.getLong("lastRequestTime",0);
            }catch (Exception e){

            }

        }
        long currentTime = System.currentTimeMillis();
        // Ten minutes is 600,000 ms. For example, a background time of 1,000,000 and a current
        // time of 1,700,000 give 700,000, so this returns true.
        return currentTime - lastRequestTime > 10 * 60 * 1000;
    }
    public static void registerActivityLifecycleCallbacks(Application app){
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
                CMPLog.i("====" + activity + "onActivityStarted");
                // getAndIncrement returns the old value, so this branch runs only for the first
                // activity started after everything was stopped.
                if (count.getAndIncrement() == 0){
                    CMPLog.i("====切到前台  ====");
                    // A LoadActivity is exempt, so the loading screen itself never triggers the
                    // redirect.
                    if (isLongTimeToBack() && !(activity instanceof LoadActivity)){
                        CMPIntentUtile.toLoginActivity(activity,true);
                        // Returning here skips the wake-up request when the user is redirected to
                        // login.
                        return;
                    }
                    SendAppStateUtile.sendWekeUpRequest(activity);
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
                // Reaching zero means the last visible activity stopped, so the app is treated as
                // backgrounded.
                if (count.decrementAndGet() == 0){
                    CMPLog.i("====切到后台  =======");
                    setLastRequestTime(System.currentTimeMillis());
                    SendAppStateUtile.hide();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
