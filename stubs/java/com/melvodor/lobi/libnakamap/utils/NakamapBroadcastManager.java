// Stand-in for the Lobi SDK's broadcast manager: the SDK's local broadcasts, over the support
// library's LocalBroadcastManager.
package com.melvodor.lobi.libnakamap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class NakamapBroadcastManager {

    public static final String ACTION_ON_CLOSE_BUTTON_CLICK = "com.melvodor.lobi.libnakamap.ON_CLOSE_BUTTON_CLICK";
    public static final String ACTION_SHOW_NOTIFICATION_LIST_WINDOW = "com.melvodor.lobi.libnakamap.SHOW_NOTIFICATION_LIST_WINDOW";
    /** int[2]: the notification button's x and y in its window. */
    public static final String EXTRA_SHOW_NOTIFICATION_BUTTON_LOCATION = "show_notification_button_location";

    private final LocalBroadcastManager mManager;

    private NakamapBroadcastManager(Context context) {
        mManager = LocalBroadcastManager.getInstance(context);
    }

    public static NakamapBroadcastManager getInstance(Context context) {
        return new NakamapBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mManager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return mManager.sendBroadcast(intent);
    }
}
