// Stand-in for the Lobi SDK's game-player helper: brings the game's launcher activity back to the front.
package com.melvodor.lobi.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.melvodor.lobi.sdk.LobiCore;

public class UnityUtils {

    public static void startUnityPlayerActivity() {
        final Context context = LobiCore.sharedInstance().getContext();
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
