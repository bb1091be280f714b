// Stand-in for the Lobi SDK's base of path-routed screens: a fragment activity whose
// PathRouterEventReceiver hears the action bar's close broadcast while the screen exists.
package com.melvodor.lobi.libnakamap;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melvodor.lobi.libnakamap.components.PathRouterEventReceiver;
import com.melvodor.lobi.libnakamap.utils.NakamapBroadcastManager;

public class PathRoutedActivity extends FragmentActivity {

    private PathRouterEventReceiver mReceiver;

    protected void onCreate(Bundle savedInstanceState, PathRouterEventReceiver receiver) {
        super.onCreate(savedInstanceState);
        mReceiver = receiver;
        if (receiver != null) {
            NakamapBroadcastManager.getInstance(this).registerReceiver(receiver,
                    new IntentFilter(NakamapBroadcastManager.ACTION_ON_CLOSE_BUTTON_CLICK));
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            NakamapBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
}
