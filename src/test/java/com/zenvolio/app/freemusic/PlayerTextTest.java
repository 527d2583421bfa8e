/*
 * Calls the player fragment's callbacks by hand, with no service, and checks its formatting.
 * Counts of 1500 and 2000000 read "1.5K" and "2M", while 950 stays plain. Durations gain an hours
 * field over one hour and are shown two seconds short of the length. The seek bar works in whole
 * seconds.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.fragment.PlayerFragment;
import com.zenvolio.app.freemusic.obj.Song;

import org.junit.Test;

public class PlayerTextTest extends AppTestCase {

    @Test
    public void durationsCountsAndSeekMathsOfThePlayerPanel() throws Exception {
        MainActivity main = launchHome();
        PlayerFragment player = (PlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.dragView);
        View view = player.getView();
        // A local song with only the fields the panel reads.
        Song song = new Song(0);
        song.id = "x";
        song.linkPlay = "/sdcard/x.mp3";
        song.totalLove = 1500;
        song.totalDownload = 2000000;
        MainActivity.activeSong = song;
        player.onServicePreparePlay();
        assertEquals("1.5K", text(view, R.id.tvTotalFavorite));
        assertEquals("2M", text(view, R.id.tvTotalDownload));
        song.totalLove = 950;
        player.onServicePreparePlay();
        assertEquals("950", text(view, R.id.tvTotalFavorite));

        // the total is shown two seconds short, as the player's own rule says
        player.onServicePreparedFinish(36000000);
        player.onServiceStartPlay();
        // 36000000 ms is ten hours, and two seconds short gives 09:59:58. Likewise, 3725000 ms is
        // 1:02:05, which is shown as 01:02:03.
        assertEquals("09:59:58", text(view, R.id.tvDuration));
        player.onServicePreparedFinish(3725000);
        player.onServiceStartPlay();
        assertEquals("01:02:03", text(view, R.id.tvDuration));

        player.onServicePreparedFinish(185000);
        player.onServiceStartPlay();
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // The max is the duration in seconds, so 185000 ms gives 185, and a seek completed at
        // 90000 ms gives progress 90.
        assertEquals(185, seekBar.getMax());
        player.onSeekComplete(90000);
        assertEquals(90, seekBar.getProgress());
        player.onBuffed(50);
        // 50 percent of the 185-second max is 92.5, which is truncated to 92.
        assertEquals(92, seekBar.getSecondaryProgress());
    }
}
