/*
 * Stand-in for the ad SDK's full-screen ad, which is not rebuilt: a load is never filled, so it
 * is never loaded and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(mAdListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
