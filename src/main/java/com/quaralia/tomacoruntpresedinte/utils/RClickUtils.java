/*
 * One timestamp is shared by every caller. With ms of 500, taps at 1000 and 1300 return true then
 * false, and a tap at 1500 returns true again.
 */
package com.quaralia.tomacoruntpresedinte.utils;

import android.os.SystemClock;

/** Drops taps that come too soon after the last allowed one. */
public class RClickUtils {
    private static long lastAllowedClick = 0;

    public static boolean allowClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastAllowedClick < ms) return false;
        lastAllowedClick = now;
        return true;
    }
}
