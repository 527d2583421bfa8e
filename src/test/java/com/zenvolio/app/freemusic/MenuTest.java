/*
 * Drives the sliding drawer, which holds 17 rows. Row 2 shows its screen and closes the drawer.
 * Title rows 0, 9 and 13 change nothing and leave the drawer open. Row 16 opens Settings with its
 * ad view visible.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenvolio.app.freemusic.activity.MainActivity;

import org.junit.Test;

public class MenuTest extends AppTestCase {

    private static String title(MainActivity main) {
        return main.mCustomActionBar.mTvTitle.getText().toString();
    }

    @Test
    public void drawerRowsShowTheirScreensTitlesDoNothingAndRow16OpensSettings() throws Exception {
        MainActivity main = launchHome();
        // The drawer list is expected to be the sliding menu's second child.
        ListView drawer = (ListView) main.getSlidingMenu().getChildAt(1);
        assertEquals(17, drawer.getAdapter().getCount());

        main.mCustomActionBar.mImgMenu.performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        // Passes a null view, so the click handler must rely on the position alone.
        drawer.performItemClick(null, 2, 2);
        assertEquals("Nonstop", title(main));
        assertEquals(2, main.mCurrentPosFragment);
        assertFalse(main.getSlidingMenu().isMenuShowing());

        main.openMenu();
        for (int titleRow : new int[]{0, 9, 13}) {
            drawer.performItemClick(null, titleRow, titleRow);
            // mCurrentPosFragment staying at 2 shows that each title row was ignored.
            assertEquals(2, main.mCurrentPosFragment);
        }
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.mCustomActionBar.mImgMenu.performClick();
        assertFalse(main.getSlidingMenu().isMenuShowing());

        drawer.performItemClick(null, 16, 16);
        // Unlike row 2 above, the Settings screen is checked only after the looper runs.
        idleFor(0);
        assertEquals("Settings", title(main));
        assertTrue(main.findViewById(R.id.audioEditAdView).isShown());
    }
}
