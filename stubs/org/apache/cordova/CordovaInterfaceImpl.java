package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the Cordova host (org.apache.cordova): the CordovaInterface of an activity or
 * fragment host. It remembers the plugin waiting for an activity result. A fragment host starts
 * activities through its fragment, so their results come back to that fragment.
 */
public class CordovaInterfaceImpl implements CordovaInterface {
    private final Activity activity;
    private final Fragment fragment;
    private CordovaPlugin resultPlugin;
    private int resultRequestCode;

    public CordovaInterfaceImpl(Activity activity) {
        this(activity, null);
    }

    public CordovaInterfaceImpl(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        resultPlugin = plugin;
        resultRequestCode = requestCode;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Hands a result to the plugin that asked for it; false when none waits for this code. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin plugin = resultPlugin;
        if (plugin == null || requestCode != resultRequestCode) {
            return false;
        }
        resultPlugin = null;
        plugin.onActivityResult(requestCode, resultCode, intent);
        return true;
    }
}
