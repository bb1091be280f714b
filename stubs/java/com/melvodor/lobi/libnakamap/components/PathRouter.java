// Stand-in for the Lobi SDK's path router: starts the activity registered for a path,
// RootActivity for "/" and for unregistered paths.
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvodor.lobi.sdk.LobiCore;
import com.melvodor.lobi.sdk.activity.RootActivity;

import java.util.HashMap;
import java.util.Map;

public class PathRouter {

    private static final Map<String, Class<?>> sPaths = new HashMap<String, Class<?>>();

    public static void registerPath(String path, Class<?> activity) {
        sPaths.put(path, activity);
    }

    public static boolean isRegistered(String path) {
        return sPaths.containsKey(path);
    }

    public static void startPath(String path) {
        final Bundle extras = new Bundle();
        extras.putString("path", path);
        startPath(extras);
    }

    /** Starts the activity for extras' "path", with the extras. */
    public static void startPath(Bundle extras) {
        final Class<?> activity = sPaths.get(extras.getString("path"));
        final Context context = LobiCore.sharedInstance().getContext();
        context.startActivity(new Intent(context, activity == null ? RootActivity.class : activity)
                .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
