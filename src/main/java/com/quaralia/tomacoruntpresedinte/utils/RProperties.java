/*
 * Holds a shared typeface that is loaded once from the app's assets.
 */
package com.quaralia.tomacoruntpresedinte.utils;

import android.graphics.Typeface;

/** Set by RUtils.init when the first screen is created. */
public class RProperties {
    public static Typeface comfortAaBold;
}
