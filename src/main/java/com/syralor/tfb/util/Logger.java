/*
 * Forwards info and error messages to android.util.Log at the matching priority.
 */
package com.syralor.tfb.util;

import android.util.Log;

public class Logger {
    public Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
