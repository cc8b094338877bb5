/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls.
 * There is no ad network: a request is logged with android.util.Log and never fills, so isLoaded()
 * stays false and the listener is never told of a loaded ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "ad requested for " + adUnitId + ": no ad network, it never fills");
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Only logs here; the real class displays the loaded interstitial full screen.
     */
    public void show() {
        Log.i(TAG, "nothing to show");
    }
}
