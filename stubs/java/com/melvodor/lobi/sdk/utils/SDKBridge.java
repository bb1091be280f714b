// Stand-in for the Lobi SDK's bridge to the hosting game: the group list's back button and
// lifecycle hooks (nothing to tell the game on the device).
package com.melvodor.lobi.sdk.utils;

import android.app.Activity;
import android.view.View;

import com.melvodor.lobi.libnakamap.components.ActionBar;

public class SDKBridge {

    /** Puts a back button that finishes the activity at the bar's start, before its content. */
    public static void setBackButtonForSDK(final Activity activity, ActionBar actionBar) {
        final ActionBar.TextButton button = new ActionBar.TextButton(activity);
        button.hideTopImage();
        button.setText("＜ 戻る");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        actionBar.addView(button, 0);
    }

    public static void onGroupListActivityDestroy() {
    }

    public static void updateLastSeenAt() {
    }
}
