/*
 * Logs verbose messages under one app tag or under a caller's own tag, such as AdsManager, which
 * tests count; errors are logged with their stack trace.
 */
package com.quaralia.tomacoruntpresedinte.utils;

import android.util.Log;

public class RLogger {
    private static final String TAG = "TomaCorunt";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void printException(Throwable t, String where) {
        Log.e(TAG, where, t);
    }
}
