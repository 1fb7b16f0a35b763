package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the Cordova host (org.apache.cordova): what a plugin asks of its host. */
public interface CordovaInterface {

    Activity getActivity();

    /** Starts the activity; its result goes to plugin.onActivityResult. */
    void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);
}
