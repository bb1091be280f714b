// Stand-in for the Lobi SDK's core: keeps the app's context, makes the device's default user
// on the Lobi server stand-in and registers the chat module's paths.
package com.melvodor.lobi.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.chat.LobiChatModule;

public class LobiCore {

    /** Name of the manifest meta-data that holds the client id. */
    public static final String META_CLIENT_ID = "com.melvodor.lobi.sdk.CLIENT_ID";

    private static LobiCore sInstance;

    private final Context mContext;

    private LobiCore(Context context) {
        mContext = context;
    }

    public static void setup(Context context) {
        sInstance = new LobiCore(context.getApplicationContext());
        if (AccountDatastore.getCurrentUser() == null) {
            AccountDatastore.setCurrentUser(LobiServer.addUser("ゲスト", null, true, true));
        }
        LobiChatModule.registerPath();
    }

    public static void assertSetup() {
        if (sInstance == null) {
            throw new IllegalStateException("LobiCore.setup() has not been called");
        }
    }

    public static LobiCore sharedInstance() {
        return sInstance;
    }

    /** Whether the device's default user has signed up (has the game's external id). */
    public static boolean isSignedIn() {
        for (UserValue user : LobiServer.findUsers("default", "true")) {
            if (user.getToken() != null && user.getExId() != null) {
                return true;
            }
        }
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    public String getClientId() {
        try {
            return mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(META_CLIENT_ID);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
