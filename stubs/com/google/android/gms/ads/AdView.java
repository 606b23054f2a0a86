/*
 * In this stub, loadAd only logs, unlike the real AdView, which requests an ad over the network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad service's banner view (not served here). It keeps the banner's place empty:
 * no ad is shown and no network is called.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "No ad service here: the banner stays empty");
    }
}
