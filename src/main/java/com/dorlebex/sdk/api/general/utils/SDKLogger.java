package com.dorlebex.sdk.api.general.utils;

import android.util.Log;

/**
 * SDK log output; debug lines are written only while logging is enabled, errors always.
 */
public class SDKLogger {

    /**
     * Static and shared by all callers; setting it affects every later debug line until it is
     * reset.
     */
    public static boolean isLoggingEnabled = false;

    public static void printDebugLog(String tag, String msg) {

        if (isLoggingEnabled) {

            Log.d(tag, msg);
        }
    }

    public static void printErrorLog(String tag, String msg) {

        Log.e(tag, msg);
    }
}
