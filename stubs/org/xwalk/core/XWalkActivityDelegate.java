package org.xwalk.core;

import android.app.Activity;

/**
 * Stand-in for the Crosswalk engine (org.xwalk.core): waits for the engine before running the
 * caller's work. The stand-in engine ships inside the app, so it is ready at once and onResume
 * runs the complete command.
 */
public class XWalkActivityDelegate {
    private final Runnable completeCommand;

    /** cancelCommand would run if the engine could not be had; here it never runs. */
    public XWalkActivityDelegate(Activity activity, Runnable cancelCommand, Runnable completeCommand) {
        this.completeCommand = completeCommand;
    }

    public void onResume() {
        completeCommand.run();
    }
}
