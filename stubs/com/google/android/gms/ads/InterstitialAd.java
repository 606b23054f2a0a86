/*
 * In this stub, loadAd and show only log, and the context is ignored. The real ad loads over the
 * network and shows full-screen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's full-screen ad (not served here). It never has an ad: show() only
 * logs that none was loaded, and no network is called.
 */
public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("InterstitialAd", "No ad service here: nothing loads for " + adUnitId);
    }

    public void show() {
        Log.i("InterstitialAd", "No ad loaded for " + adUnitId);
    }
}
