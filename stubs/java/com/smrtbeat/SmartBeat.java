// Stand-in for the SmartBeat crash-reporting SDK: keeps the last lifecycle notification.
package com.smrtbeat;

import android.app.Activity;

/** Lifecycle notifications for crash reporting. */
public class SmartBeat {

    /** "pause" or "resume" after the last call, null before any. */
    public static String lastNotify;
    public static Activity lastActivity;

    /** Notes that the activity was paused. */
    public static void notifyOnPause(Activity activity) {
        lastNotify = "pause";
        lastActivity = activity;
    }

    /** Notes that the activity was resumed. */
    public static void notifyOnResume(Activity activity) {
        lastNotify = "resume";
        lastActivity = activity;
    }
}
