/*
 * Formats a millisecond duration as zero-padded minutes and seconds; minutes don't wrap, so
 * 3600000 ms gives 60:00.
 */
package com.quaralia.tomacoruntpresedinte.utils;

import java.util.Locale;

public class RDateUtils {
    /** "mm:ss", e.g. 65800 ms is "01:05". */
    public static String convertToMinutesAndSeconds(long ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
