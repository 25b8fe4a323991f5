/*
 * Converts dp to px using the system display density and rounds, so 8 dp at density 2.75 gives 22
 * px.
 */
package com.quaralia.tomacoruntpresedinte.utils;

import android.content.res.Resources;

public class RMetrics {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
