/*
 * Builds two custom views directly on the application context. The drawer header must show the app
 * name in its first child. The marquee text view must report focus both before and after
 * clearFocus, which lets its text keep scrolling without real focus.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.zenvolio.app.freemusic.view.HeaderMenuItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OtherViewsTest extends AppTestCase {

    @Test
    public void theHeaderShowsTheAppNameAndTheMarqueeKeepsScrollingWithoutFocus() {
        Context context = RuntimeEnvironment.getApplication();
        HeaderMenuItem header = new HeaderMenuItem(context);
        assertEquals("DJ Mp3 Music", ((TextView) header.getChildAt(0)).getText().toString());

        MarqueeTextView marquee = new MarqueeTextView(context);
        // Focus is reported straight after construction, before anything has requested it.
        assertTrue(marquee.isFocused());
        marquee.clearFocus();
        assertTrue(marquee.isFocused());
    }
}
