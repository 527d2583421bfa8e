/*
 * Drives the sleep timer dialog while a song plays. The seek bar sets a duration in seconds.
 * Turning the schedule switch on stores that duration and marks the player's timer button. When
 * the countdown reaches zero, playback pauses, the stored status is cleared and the button is
 * unmarked.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.service.PlayMusicService;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;

import org.junit.Test;

public class SleepTimerTest extends AppTestCase {

    @Test
    public void theTimerCountsDownAndPausesPlaybackAtZero() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        tapAndPlay(main, service, shownList(main), 0);
        View timerButton = player(main).findViewById(R.id.imgTimer);
        timerButton.performClick();
        idleFor(0);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("timer").getView();
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBarTimer);
        // The maximum of 7200 is two hours counted in seconds, which is why 7200 reads 02:00:00
        // below.
        assertEquals(7200, seekBar.getMax());
        seekBar.setProgress(7200);
        assertEquals("02:00:00", text(dialog, R.id.tvTimer));
        // Below an hour the text drops the hours part, so 3 seconds reads 00:03 rather than
        // 00:00:03.
        seekBar.setProgress(3);
        assertEquals("00:03", text(dialog, R.id.tvTimer));

        ((SwitchCompat) dialog.findViewById(R.id.switchSchedule)).setChecked(true);
        idleFor(0);
        assertTrue(SharePrefsUtil.getScheduleStatus());
        assertEquals(3, SharePrefsUtil.getScheduleTime());
        assertTrue(timerButton.isSelected());
        // One second after the switch goes on, the count is 3 - 1 = 2 and the song is still
        // playing.
        idleFor(1000);
        assertEquals("00:02", text(dialog, R.id.tvTimer));
        assertTrue(mediaPlayer(service).isPlaying());

        // Two more seconds bring the count to zero, which pauses the player and turns the schedule
        // off.
        idleFor(2000);
        assertFalse(mediaPlayer(service).isPlaying());
        assertFalse(SharePrefsUtil.getScheduleStatus());
        assertFalse(timerButton.isSelected());
    }
}
