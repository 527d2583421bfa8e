/*
 * Gives the server's status block a distinct value for each ad flag. It then checks that launching
 * home copies each value into shared preferences and leaves the main screen open on Home with an
 * empty playing list.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;

import org.json.JSONObject;
import org.junit.Test;

public class LaunchTest extends AppTestCase {

    @Override
    protected JSONObject data() throws Exception {
        JSONObject data = super.data();
        data.put("status", new JSONObject("{showTopAds:0,showOpenAppAds:2,showRandomAds:3,showSlideUpAds:4}"));
        return data;
    }

    @Test
    public void splashStoresTheAdFlagsAndOpensMain() throws Exception {
        MainActivity main = launchHome();
        // Polls until the slide-up flag arrives. The other three flags are then read directly, on
        // the assumption that they are stored in the same pass.
        idleUntil(() -> SharePrefsUtil.getShowSlideUppAdsStatus() == 4);
        assertEquals(0, SharePrefsUtil.getShowTopAdsStatus());
        assertEquals(2, SharePrefsUtil.getShowOpenAppAdsStatus());
        assertEquals(3, SharePrefsUtil.getShowRandomAdsStatus());
        assertFalse(main.isFinishing());
        assertEquals("Home", main.mCustomActionBar.mTvTitle.getText().toString());
        assertTrue(MainActivity.playingList.isEmpty());
    }
}
