/*
 * Every wrapper asks isLogged with its own priority before calling android.util.Log, so both
 * switches are read at the moment of logging. For example, with the level at Log.INFO, d is
 * dropped while i and e are written.
 */
package com.ixtalio.sdk;

import android.util.Log;

/**
 * The SDK's log. A message is written while logs are enabled and its priority (android.util.Log's
 * VERBOSE to ERROR) is at least the log level; setLogLevel(0) disables them.
 */
class UtilsLogger {
    private static boolean enable_logs_in_release = true;
    /**
     * VERBOSE is the lowest of Log's priorities, so by default every message passes.
     */
    private static int sLogLevel = Log.VERBOSE;

    static void setEnable_logs_in_release(boolean enable) {
        enable_logs_in_release = enable;
    }

    static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    static void d(String tag, String message) {
        if (isLogged(Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    static void i(String tag, String message) {
        if (isLogged(Log.INFO)) {
            Log.i(tag, message);
        }
    }

    static void e(String tag, String message) {
        if (isLogged(Log.ERROR)) {
            Log.e(tag, message);
        }
    }

    static void e(String tag, String message, Throwable throwable) {
        if (isLogged(Log.ERROR)) {
            Log.e(tag, message, throwable);
        }
    }

    private static boolean isLogged(int priority) {
        return enable_logs_in_release && priority >= sLogLevel;
    }
}
