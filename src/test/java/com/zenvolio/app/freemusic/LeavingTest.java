/*
 * Exercises the back key on the home screen and the rating dialog it opens. With nothing playing,
 * back stops the service itself, and five stars lead to a second dialog whose positive button
 * opens the store page and finishes the activity. While a song plays, the service keeps running
 * and a lower rating gets a thank-you. In that case the activity stays open with playback still
 * on.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RatingBar;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.service.PlayMusicService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LeavingTest extends AppTestCase {

    /**
     * Sends only the key-up event, because the activity's onKeyUp is what handles back. It then
     * drains the looper so the dialog is shown.
     */
    private static void back(MainActivity main) {
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(0);
    }

    /**
     * Fires the rating bar's listener by hand with fromUser true, as if the user had dragged the
     * bar, and then confirms the dialog.
     */
    private static void rateAndConfirm(float stars) {
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        RatingBar bar = (RatingBar) rate.findViewById(R.id.rateView);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    @Test
    public void backOnHomeStopsTheServiceAndFiveStarsLeadToTheStore() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        back(main);
        assertTrue(shadowOf(service).isStoppedBySelf());

        rateAndConfirm(5);
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you! Would you rate us on the store?", shadowOf(store).getMessage().toString());
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The next started activity must carry the store URI for this package.
        assertEquals("market://details?id=com.zenvolio.app.freemusic", opened.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void whilePlayingTheAppGoesToTheBackAndLessThanFiveStarsAreThanked() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        tapAndPlay(main, service, shownList(main), 0);
        back(main);
        // With a song playing, back must not make the service stop itself.
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Three stars is below five, so the thank-you dialog is expected instead of the store
        // prompt.
        rateAndConfirm(3);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you for your rating.", shadowOf(thanks).getMessage().toString());
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertFalse(main.isFinishing());
        assertTrue(mediaPlayer(service).isPlaying());
    }
}
