// Stand-in for the red-packet payment service's (jrmf360) activity stack: it learns of the app's
// activities through the Application's lifecycle callbacks once JrmfClient.init has run.
package com.jrmf360.tools.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class CusActivityManager implements Application.ActivityLifecycleCallbacks {
    private static CusActivityManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();
    private Application application;

    public static synchronized CusActivityManager getInstance() {
        if (instance == null) {
            instance = new CusActivityManager();
        }
        return instance;
    }

    /** Starts tracking the activities of this application (once). */
    public synchronized void register(Application app) {
        if (application == null && app != null) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Finishes every tracked activity. The stack is emptied first, so an activity whose finish()
     * comes back here finds nothing left to finish.
     */
    public void finishAllActivity() {
        List<Activity> list;
        synchronized (this) {
            list = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
