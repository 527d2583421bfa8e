/*
 * Drives the player panel's buttons against the service's media player. It covers play and pause
 * on both the big and the small button, and next and previous moving along the home list. Previous
 * on the first song stays on it, and a finished song advances to the next one. The second test
 * checks that next on the last song stays put, repeat-one replays a song past its end, and shuffle
 * chooses a song from the playing list.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.service.PlayMusicService;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;

import org.junit.Test;

public class PlayerControlsTest extends AppTestCase {

    @Test
    public void playPauseNextPrevFollowTheListAndTheEndOfASongPlaysTheNext() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        ListView list = shownList(main);
        tapAndPlay(main, service, list, 0);
        View player = player(main);
        assertEquals(R.drawable.img_icon_pause_on, smallIcon(player));
        // a stream that has not buffered that far does not seek
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekbar);
        // Seek bar progress is in seconds, so 90 is compared below against 90000 ms of player
        // position.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 90, true);
        idleFor(0);
        assertTrue(mediaPlayer(service).getCurrentPosition() < 90000);

        player.findViewById(R.id.imgPlay).performClick();
        idleFor(0);
        assertFalse(mediaPlayer(service).isPlaying());
        assertEquals(R.drawable.img_icon_play_on, smallIcon(player));
        player.findViewById(R.id.imgPlaySmall).performClick();
        idleFor(0);
        assertTrue(mediaPlayer(service).isPlaying());

        player.findViewById(R.id.imgNext).performClick();
        waitPlaying(main, service, row(list, 1));
        assertEquals(row(list, 1).id, MainActivity.activeSong.id);
        assertNotNull(rowView(list, 1).getBackground());
        player.findViewById(R.id.imgPrev).performClick();
        waitPlaying(main, service, row(list, 0));
        // A second previous on the first row keeps that row active instead of wrapping to the end
        // of the list.
        player.findViewById(R.id.imgPrev).performClick();
        idleFor(0);
        assertEquals(row(list, 0).id, MainActivity.activeSong.id);

        // Idles 186000 ms, longer than the song, so the completion handling must have started the
        // next row.
        idleFor(186000);
        waitPlaying(main, service, row(list, 1));
    }

    @Test
    public void repeatOneReplaysTheSongAndShufflePicksFromTheList() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        ListView list = shownList(main);
        tapAndPlay(main, service, list, 11);
        View player = player(main);

        // Next on the last row, index 11, leaves the active song unchanged, so the list does not
        // wrap to the start.
        player.findViewById(R.id.imgNext).performClick();
        idleFor(0);
        assertEquals(row(list, 11).id, MainActivity.activeSong.id);

        player.findViewById(R.id.imgRepeatOne).performClick();
        idleFor(0);
        assertTrue(player.findViewById(R.id.imgRepeatOne).isSelected());
        // Checks the service's mIsRepeatOne field as well as the button's selected state.
        assertEquals(true, field(service, "mIsRepeatOne"));
        // 200000 ms runs past the song's end, so the same song must have been restarted rather
        // than advanced or stopped.
        idleFor(200000);
        assertEquals(row(list, 11).id, MainActivity.activeSong.id);
        assertTrue(mediaPlayer(service).isPlaying());

        player.findViewById(R.id.imgShuff).performClick();
        assertTrue(SharePrefsUtil.getShuffleStatus());
        player.findViewById(R.id.imgNext).performClick();
        idleFor(0);
        // The shuffled pick is random, so the test only checks that it is in playingList and then
        // that it actually plays.
        assertTrue(MainActivity.playingList.contains(MainActivity.activeSong));
        waitPlaying(main, service, MainActivity.activeSong);
    }
}
