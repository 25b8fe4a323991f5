package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' full-screen ad. Nothing is fetched, so show() has nothing to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
