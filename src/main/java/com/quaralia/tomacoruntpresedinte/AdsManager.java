/*
 * Counts wrong quiz answers in one shared instance. On every third count it lets the caller show a
 * full-screen ad, which is reloaded straight after showing so another is loading for the next
 * time.
 */
package com.quaralia.tomacoruntpresedinte;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quaralia.tomacoruntpresedinte.utils.RLogger;
import com.quaralia.tomacoruntpresedinte.utils.RUtils;

/**
 * Decides when a wrong quiz answer earns a full-screen ad, and shows it.
 */
public class AdsManager {
    /** Every third wrong answer shows an interstitial. */
    private static final int WRONG_ANSWERS_PER_AD = 3;

    private static AdsManager instance;

    private final InterstitialAd interstitialAd;
    private int wrongAnswers = 0;

    /**
     * Starts loading the first ad as soon as the instance is made, and reads RUtils.appContext,
     * which RUtils.init sets.
     */
    private AdsManager() {
        interstitialAd = new InterstitialAd(RUtils.appContext);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static AdsManager getInstance() {
        if (instance == null) instance = new AdsManager();
        return instance;
    }

    /**
     * Each call counts one more wrong answer, so calls three, six and nine return true and the
     * rest false.
     */
    public boolean shouldShowInterstitial() {
        wrongAnswers++;
        return wrongAnswers % WRONG_ANSWERS_PER_AD == 0;
    }

    /** Shows the loaded interstitial and loads the next one. */
    public void showInterstitial() {
        RLogger.v("AdsManager", "showInterstitial");
        interstitialAd.show();
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
