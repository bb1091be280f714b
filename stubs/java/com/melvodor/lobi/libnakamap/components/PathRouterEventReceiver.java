// Stand-in for the Lobi SDK's path router event receiver: registered by PathRoutedActivity,
// it finishes its activity on the close button broadcast.
package com.melvodor.lobi.libnakamap.components;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvodor.lobi.libnakamap.utils.NakamapBroadcastManager;

public abstract class PathRouterEventReceiver extends BroadcastReceiver {

    private final Activity mActivity;

    public PathRouterEventReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NakamapBroadcastManager.ACTION_ON_CLOSE_BUTTON_CLICK.equals(intent.getAction())) {
            mActivity.finish();
        }
    }
}
