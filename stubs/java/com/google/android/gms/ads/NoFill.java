/*
 * Stand-in for the ad SDK, which is not rebuilt: no ad is ever filled. The failure is reported
 * on the main thread after a network-like delay, never during the load call.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    static final long DELAY_MS = 5000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static void report(final AdListener listener) {
        if (listener == null) return;
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }, DELAY_MS);
    }
}
