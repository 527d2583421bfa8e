/*
 * Exercises the main screen's banner containers with every ad kind switched on in the server's
 * status data. The ad views are placed, but no ad is ever filled, so the top container stays GONE
 * through an explicit show, a lost network and a restored one.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.util.AdMobAdsUtils;

import org.json.JSONObject;
import org.junit.Test;

public class AdsTest extends AppTestCase {

    @Override
    protected JSONObject data() throws Exception {
        // Extends the default server data with a status object whose four ad flags are all 1.
        return super.data().put("status", new JSONObject("{showTopAds:1,showOpenAppAds:1,showRandomAds:1,showSlideUpAds:1}"));
    }

    @Test
    public void bannersStayHiddenWhileUnfilledAndNetworkChangesReachTheAds() throws Exception {
        MainActivity main = launchHome();
        ViewGroup top = (ViewGroup) main.findViewById(R.id.layoutAdMobTop);
        assertTrue(top.getChildAt(0) instanceof AdView);
        // The slide-up container also receives its single ad view.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.layoutAdMobSlideUp)).getChildCount());
        // hidden while the list loaded, and never filled since
        assertEquals(View.GONE, top.getVisibility());
        // Asking the ads helper to show banners does not reveal a container whose ad never loaded.
        AdMobAdsUtils.getInstance().showBannerAds();
        assertEquals(View.GONE, top.getVisibility());

        // The container is forced visible so the next steps can show that going offline hides it
        // again.
        top.setVisibility(View.VISIBLE);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The active network is cleared and the connectivity broadcast sent. idleFor(0) drains the
        // main looper so the receiver's work has run before the check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertEquals(View.GONE, top.getVisibility());

        // back online the banner is loaded again, and again not filled
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The saved network info is restored before this broadcast. Ten seconds of looper time
        // lets the new load run out, and since it is still unfilled the container stays GONE.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(10000);
        assertEquals(View.GONE, top.getVisibility());
    }
}
