/*
 * Manages Google Mobile Ads for the app through one lazily built instance. It owns two banner
 * views, placed into layouts the caller passes in, and one interstitial that is shown as soon as
 * it finishes loading. Every interstitial request goes through mShowAdRunnable posted on
 * mAdHandler, either 200 ms after a trigger or 60 s after a failed load, then through
 * loadInterstitialAd and the listener's onAdLoaded. The listeners and the show, hide and reload
 * methods share banner state through mLayoutAdTop, mAdViewPlayer and mIsBannerLoaded. onPause,
 * onResume and onDestroy forward lifecycle calls to the banners and drop pending posts.
 */
package com.zenvolio.app.freemusic.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvolio.app.freemusic.AppApplication;
import com.zenvolio.app.freemusic.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class AdMobAdsUtils {
    private static AdMobAdsUtils instance;
    private final Context mContext;

    private AdView mAdViewTop;
    private AdView mAdViewPlayer;
    private InterstitialAd mInterstitialAd;
    /**
     * True only after the top banner's last load succeeded, so showBannerAds will not reveal a
     * banner that failed or never loaded.
     */
    private boolean mIsBannerLoaded = false;

    private Random mRandomDisplayAd;
    private boolean[] mListRandomValue;
    private Handler mAdHandler;
    private Runnable mShowAdRunnable;
    private RelativeLayout mLayoutAdTop;

    private AdMobAdsUtils() {
        // Uses the application context, so AppApplication.applicationContext must be set before
        // the first getInstance call, and every ad view built later uses it too.
        mContext = AppApplication.applicationContext;

        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.ad_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Tried again after a minute, not at once, so a device that is offline or gets no
                // fill is not asked in a loop.
                mAdHandler.postDelayed(mShowAdRunnable, 60 * 1000);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown the moment it loads, so asking for a load is in effect asking
                // for a show.
                showInterstitialAd();
            }
        });


        mRandomDisplayAd = new Random();
        // Five of the ten entries are true (indexes 0, 3, 5, 7 and 9), so
        // displayInterstitialAd(true) posts a request on about half its calls.
        mListRandomValue = new boolean[]{true, false, false, true, false, true, false, true, false, true};
        // Handler() binds to the Looper of the thread running this constructor, so the first
        // getInstance call must come from a thread with a Looper, and the posted runnable runs on
        // that thread.
        mAdHandler = new Handler();
        mShowAdRunnable = new Runnable() {
            @Override
            public void run() {
                loadInterstitialAd();
            }
        };
    }

    public static AdMobAdsUtils getInstance() {
        if (instance == null) {
            instance = new AdMobAdsUtils();
        }
        return instance;
    }

    private void loadAd(AdView adView) {
        // Lets reloadAllBanner pass mAdViewTop before addAdViewToTop has ever built it.
        if (adView == null) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadInterstitialAd() {
        // Skips the request while an ad is already loaded, so several triggers close together do
        // not start a second load.
        if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            final AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void addAdViewToSlideUp(RelativeLayout layoutAd) {
        // Each call builds a new view and replaces mAdViewPlayer, so the lifecycle and hide
        // methods reach only the latest one, and the layout is not cleared first.
        mAdViewPlayer = new AdView(mContext);
        mAdViewPlayer.setAdSize(AdSize.SMART_BANNER);
        mAdViewPlayer.setAdUnitId(mContext.getResources().getString(R.string.ad_banner_slide_up_panel));
        mAdViewPlayer.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // do nothing
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        loadAd(mAdViewPlayer);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutAd.addView(mAdViewPlayer, layoutParams);
    }

    public void addAdViewToTop(RelativeLayout layoutAd) {
        // Stored so that the listener and the show, hide and network methods can toggle the
        // container rather than the ad view.
        this.mLayoutAdTop = layoutAd;

        // Clears any earlier banner, so repeated calls leave one AdView in the container.
        layoutAd.removeAllViewsInLayout();

        mAdViewTop = new AdView(mContext);
        mAdViewTop.setAdSize(AdSize.SMART_BANNER);
        mAdViewTop.setAdUnitId(mContext.getResources().getString(R.string.ad_banner));
        mAdViewTop.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mIsBannerLoaded = false;
                // GONE frees the container's space, and reloadAllBanner retries later because the
                // container is no longer VISIBLE.
                mLayoutAdTop.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mIsBannerLoaded = true;
                mLayoutAdTop.setVisibility(View.VISIBLE);
            }
        });

        loadAd(mAdViewTop);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutAd.addView(mAdViewTop, layoutParams);
    }

    public void clickedAds() {
        mAdHandler.postDelayed(mShowAdRunnable, 200);
    }

    public void displayInterstitialAd(boolean isRandom) {
        if (!isRandom) {
            mAdHandler.postDelayed(mShowAdRunnable, 200);
        } else {
            // nextInt(10) picks an index from 0 to 9; index 3 is true and posts the request, while
            // index 4 is false and nothing happens.
            int randomIndex = mRandomDisplayAd.nextInt(mListRandomValue.length);
            if (mListRandomValue[randomIndex]) {
                mAdHandler.postDelayed(mShowAdRunnable, 200);
            }
        }
    }

    public void hideBannerAds() {
        if (mLayoutAdTop != null &&
                mLayoutAdTop.getVisibility() == View.VISIBLE) {
            mLayoutAdTop.setVisibility(View.GONE);
        }
    }

    public void hideSlideUpBannerAds() {
        if (mAdViewPlayer != null &&
                mAdViewPlayer.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the banner's space in the layout, and reloadAllBanner reloads the
            // banner because it is no longer VISIBLE.
            mAdViewPlayer.setVisibility(View.INVISIBLE);
        }
    }

    public void onDestroy() {
        if (mAdViewTop != null) {
            mAdViewTop.destroy();
        }
        if (mAdViewPlayer != null) {
            mAdViewPlayer.destroy();
        }
        if (mAdHandler != null) {
            // A null token removes every pending post of mShowAdRunnable, including a 60 s retry.
            mAdHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onNetworkConnected() {
        reloadAllBanner();
    }

    public void onNetworkDisconnected() {
        if (mLayoutAdTop != null) {
            mLayoutAdTop.setVisibility(View.GONE);
        }
    }

    public void onPause() {
        if (mAdViewTop != null) {
            mAdViewTop.pause();
        }

        if (mAdViewPlayer != null) {
            mAdViewPlayer.pause();
        }
    }

    public void onResume() {
        if (mAdViewTop != null) {
            mAdViewTop.resume();
        }

        if (mAdViewPlayer != null) {
            mAdViewPlayer.resume();
        }
    }

    /**
     * Reloads only the banners that are not showing, judging the top one by its container and the
     * slide-up one by its own view, so a visible banner is not replaced.
     */
    public void reloadAllBanner() {
        //top banner.
        if (mLayoutAdTop != null && mLayoutAdTop.getVisibility() != View.VISIBLE) {
            loadAd(mAdViewTop);
        }

        if (mAdViewPlayer != null && mAdViewPlayer.getVisibility() != View.VISIBLE) {
            loadAd(mAdViewPlayer);
        }
    }

    public void showBannerAds() {
        if (mLayoutAdTop != null &&
                mLayoutAdTop.getVisibility() != View.VISIBLE && mIsBannerLoaded) {
            mLayoutAdTop.setVisibility(View.VISIBLE);
        }
    }
}
