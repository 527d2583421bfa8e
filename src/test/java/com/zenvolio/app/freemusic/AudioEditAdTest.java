/*
 * Checks the audio-editor banner. A tap hides it, opens the store through a market URI and logs
 * the click under the Answers tag. A banner built afterwards starts hidden, so the dismissal
 * outlives the tapped view.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenvolio.app.freemusic.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AudioEditAdTest extends AppTestCase {

    @Test
    public void aClickLogsOpensTheStoreAndHidesTheBannerForGood() throws Exception {
        MainActivity main = launchHome();
        // Switches to the screen that hosts the banner; idleFor(0) lets the change take effect
        // before the view is looked up.
        main.showFragment(16, false);
        idleFor(0);
        View banner = main.findViewById(R.id.audioEditAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.acmesoft.app.audioeditor", store.getDataString());
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.equals("Click Audio Editor Ad"));

        // The view is built fresh with null attributes, and it is GONE from construction.
        View again = new AudioEditAdView(main, null);
        assertEquals(View.GONE, again.getVisibility());
    }
}
