/*
 * Checks the order in which the back key unwinds the main screen. An expanded player collapses
 * first, then the sliding menu closes, then the search field hides, and only then does the app go
 * from another screen back to Home.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.zenvolio.app.freemusic.activity.MainActivity;

import org.junit.Test;

public class BackKeyTest extends AppTestCase {

    private static void back(MainActivity main) {
        // Each press must report the key as handled, and frames are drawn afterwards so any panel
        // movement finishes before the check.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        settle(main);
    }

    /**
     * Draws frames, as the screen does, so that the panel's slide runs to its end.
     */
    private static void settle(MainActivity main) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // A hundred frames, each followed by 16 ms of looper time, give the slide about 1.6
        // seconds.
        for (int frame = 0; frame < 100; frame++) {
            main.getWindow().getDecorView().draw(canvas);
            idleFor(16);
        }
    }

    @Test
    public void backCollapsesThePlayerThenClosesTheDrawerThenTheSearchThenReturnsHome() throws Exception {
        MainActivity main = launchHome();
        // Another screen is opened first, so the last press has a screen to return from.
        main.showFragment(4, false);
        main.mCustomActionBar.mImgSearch.performClick();
        main.openMenu();
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout2);
        // The panel is expanded last and allowed to settle, so all three layers are open before
        // the first press.
        panel.setPanelState(PanelState.EXPANDED);
        settle(main);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());

        back(main);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertTrue(main.getSlidingMenu().isMenuShowing());
        back(main);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertTrue(main.mCustomActionBar.mEdtSearch.isShown());
        back(main);
        assertFalse(main.mCustomActionBar.mEdtSearch.isShown());
        // With search closed, the screen opened earlier is still shown. Only the next press
        // returns to Home at position 1.
        assertEquals(4, main.mCurrentPosFragment);
        back(main);
        assertEquals(1, main.mCurrentPosFragment);
        assertEquals("Home", main.mCustomActionBar.mTvTitle.getText().toString());
    }
}
