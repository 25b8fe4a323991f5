/*
 * Reports offline when there is no active network or it isn't connected. It reads
 * RUtils.appContext, so RUtils.init must have run first.
 */
package com.quaralia.tomacoruntpresedinte.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RNetwork {
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) RUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
