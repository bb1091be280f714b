// Stand-in for the Lobi SDK's log wrapper: writes to android.util.Log.
package com.melvodor.lobi.libnakamap.utils;

public class Log {

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
