/*
 * Sends phone-state broadcasts from the main activity and checks how the playing service reacts. A
 * ringing phone pauses a playing song and switches the small player icon to play. A ring that
 * arrives while the media player is still preparing must neither stop the song from starting nor
 * show any toast.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.service.PlayMusicService;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class IncomingCallTest extends AppTestCase {

    /**
     * Builds the broadcast sent on a call-state change, carrying the new state as the extra.
     */
    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    @Test
    public void aRingingPhonePausesPlayback() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        tapAndPlay(main, service, shownList(main), 0);

        // An idle state is sent first, to show that a non-ringing broadcast leaves playback
        // running.
        main.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        idleFor(0);
        assertTrue(mediaPlayer(service).isPlaying());
        main.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        idleFor(0);
        assertFalse(mediaPlayer(service).isPlaying());
        assertEquals(R.drawable.img_icon_play_on, smallIcon(player(main)));
    }

    @Test
    public void aCallWhileTheSongIsPreparingLetsItPlay() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        // Every data source reports a 185000 ms length with a 1000 ms preparation delay. The
        // player therefore stays in PREPARING long enough for the ringing broadcast to arrive
        // during it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 1000));
        final ShadowMediaPlayer player = shadowOf(mediaPlayer(service));
        // EMULATE makes calls made in a wrong player state behave as on a device instead of
        // throwing, so a pause during preparation is exercised as it would really happen.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ListView list = shownList(main);
        list.performItemClick(rowView(list, 0), 1, 1);
        idleUntil(() -> player.getState() == ShadowMediaPlayer.State.PREPARING);
        main.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        idleFor(1000);
        waitPlaying(main, service, row(list, 0));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
