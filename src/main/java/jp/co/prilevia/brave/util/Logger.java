/*
 * Static logging front end. Short overloads add the default "brave" tag, and the formatted
 * overloads route through log with a priority and a flag to ignore a length limit. Helpers expand
 * "{}" placeholders and build a caller-location prefix for dAndMethodInfo.
 */
package jp.co.prilevia.brave.util;

import android.util.Log;

import java.util.Arrays;

/**
 * ログ出力用のクラス。
 */
public class Logger {

    private static final String TAG = "brave";
    private static final int ENTRY_MAX_LEN = 10000;

    public static final void dAndMethodInfo(String msg) {
        d(TAG, "--------- " + getMetaInfo() + ":" + msg);
    }

    public static final void dAndMethodInfo() {
        d(TAG, "--------- " + getMetaInfo());
    }

    public static final void d(String msg) {
        d(TAG, msg);
    }

    public static final void i(String msg) {
        i(TAG, msg);
    }

    public static final void e(String msg) {
        e(TAG, msg);
    }

    public static final void v(String msg) {
        v(TAG, msg);
    }

    public static final void w(String msg) {
        w(TAG, msg);
    }

    public static final void d(String tag, String msg) {
    }

    public static final void i(String tag, String msg) {
    }

    public static final void e(String tag, String msg) {
    }

    public static final void v(String tag, String msg) {
    }

    public static final void w(String tag, String msg) {
    }

    public static final void decoW(String tag, String msg) {
    }

    public static void d(String tag, String message, Object... args) {
        log(tag, Log.DEBUG, false, message, args);
    }

    public static void debugEntire(String tag, String message, Object... args) {
        log(tag, Log.DEBUG, true, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        log(tag, Log.INFO, false, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        log(tag, Log.WARN, false, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        log(tag, Log.ERROR, false, message, args);
    }

    private static void log(String tag, int priority, boolean ignoreLimit, String message, Object... args) {
    }

    private static String formatMessage(String message, Object... args) {
        String formatted;
        try {
            // Turns each "{}" into "%s", so "id={} n={}" with (7, 2) gives "id=7 n=2"; if
            // formatting throws, for example on a stray "%", the result is the raw message plus
            // the argument list, like "id={} n={}[7, 2]".
            formatted = String.format(message.replaceAll("\\{\\}", "%s"), args);
        } catch (Exception e) {
            formatted = message + Arrays.toString(args);
        }
        return formatted;
    }

    private static String getMetaInfo() {
        // On Android the frames are the VM stack call, Thread.getStackTrace, this method and
        // dAndMethodInfo, so index 4 is the code that called dAndMethodInfo; calling this from any
        // other depth reports a different frame.
        StackTraceElement elem = Thread.currentThread().getStackTrace()[4];
        return getMetaInfo(elem);
    }

    public static String getMetaInfo(StackTraceElement elem) {
        String fullClassName = elem.getClassName();
        // 現在のパッケージを切り詰める
        String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);

        String methodName = elem.getMethodName();
        int lineNumber = elem.getLineNumber();

        String metaInfo = "[" + className + "#" + methodName + ":" + lineNumber + "]";

        return metaInfo;
    }
}
