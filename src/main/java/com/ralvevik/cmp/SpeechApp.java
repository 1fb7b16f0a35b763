package com.ralvevik.cmp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevik.cmp.manager.activity.CMPActivityManager;
import com.ralvevik.cmp.utiles.http.utile.HeaderUtile;
import com.ralvevik.uc.AppContext;

import io.realm.Realm;

/**
 * The Application of both trees: keeps the instance and whether a screen is in front.
 */
public class SpeechApp extends AppContext {
    private static SpeechApp instance;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        // 读出上次保存的http header
        HeaderUtile.initCacheMapHeader();
        CMPActivityManager.registerActivityLifecycleCallbacks(this);
    }

    public static SpeechApp getInstance() {
        return instance;
    }

    /** The app's own preferences. */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /** The name of the process this runs in, or null when it is not listed. */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) return process.processName;
        }
        return null;
    }
}
