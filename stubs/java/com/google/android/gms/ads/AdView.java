/*
 * Stand-in for the ad SDK's banner, which is not rebuilt: an empty frame, taking no room when
 * wrapped, whose load is never filled.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mAdListener != null) mAdListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
