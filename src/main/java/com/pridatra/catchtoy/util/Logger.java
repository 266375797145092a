/*
 * Thin wrappers over android.util.Log. verbose, the d/debug/log trio, i/info, w/warn and error
 * each pass tag and message straight through at the matching priority, whatever the build type.
 * isDebug reports whether the app carries the debuggable flag, read from AppContext's
 * ApplicationInfo.
 */
package com.pridatra.catchtoy.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.pridatra.catchtoy.AppContext;

public class Logger {

    public static boolean isDebug() {
        // Masks FLAG_DEBUGGABLE out of the flags; any nonzero result means debuggable.
        return (AppContext.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
