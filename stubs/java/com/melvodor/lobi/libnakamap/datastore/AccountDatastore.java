// Stand-in for the Lobi SDK's account store: the current account and account values,
// kept in the preferences file "lobi_account".
package com.melvodor.lobi.libnakamap.datastore;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCore;

public class AccountDatastore {

    private static SharedPreferences prefs() {
        return LobiCore.sharedInstance().getContext().getSharedPreferences("lobi_account", Context.MODE_PRIVATE);
    }

    public static boolean getValue(String key, boolean defValue) {
        final String value = prefs().getString(key, null);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static void setValue(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static UserValue getCurrentUser() {
        return LobiServer.user(prefs().getString("currentUser", null));
    }

    public static void setCurrentUser(UserValue user) {
        setValue("currentUser", user.getUid());
    }
}
