/*
 * Reads and writes long values in one private preferences file.
 */
package com.quaralia.tomacoruntpresedinte.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences, e.g. the best time stored per leaderboard. */
public class RSharedPrefs {
    private static final RSharedPrefs instance = new RSharedPrefs();

    public static RSharedPrefs getInstance() {
        return instance;
    }

    /**
     * The file is looked up from RUtils.appContext on each call, so the instance can exist before
     * init but can't be used until init has run.
     */
    private SharedPreferences prefs() {
        return RUtils.appContext.getSharedPreferences("toma_corunt", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a getLong right
        // after it sees the new value.
        prefs().edit().putLong(key, value).apply();
    }
}
