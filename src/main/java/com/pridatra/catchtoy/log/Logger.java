/*
 * Forwards debug and info calls unchanged to the util Logger, which writes to Android's Log.
 */
package com.pridatra.catchtoy.log;

public class Logger {

    public static void debug(String tag, String msg) {
        com.pridatra.catchtoy.util.Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        com.pridatra.catchtoy.util.Logger.info(tag, msg);
    }
}
