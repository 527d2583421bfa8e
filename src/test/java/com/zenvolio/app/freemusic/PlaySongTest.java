/*
 * Plays a tapped home-list song and checks what the player panel shows. It also checks that the
 * play is counted once on the server, the size of the shared playing list and the row highlight. A
 * second case makes the song's data source throw on open and expects an error toast with the
 * loading spinner hidden.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.service.PlayMusicService;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class PlaySongTest extends AppTestCase {

    @Test
    public void tappingARowPlaysItShowsItInThePlayerCountsItAndHighlightsIt() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        // the user leaves for another app and comes back before playing
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        ListView list = shownList(main);
        Song song = tapAndPlay(main, service, list, 1);

        View player = player(main);
        assertEquals("Dragon Beat", song.title);
        assertEquals("Dragon Beat", text(player, R.id.tvTitle2));
        assertEquals("Wei", text(player, R.id.tvAuthor));
        assertEquals("640", text(player, R.id.tvInfoPlay));
        assertEquals("1", text(player, R.id.tvInfoDownload));
        assertEquals("23", text(player, R.id.tvTotalFavorite));
        assertFalse(player.findViewById(R.id.imgFavorite).isSelected());
        // The shown length is two seconds under the media length, so 03:03 matches a 185-second
        // stream.
        assertEquals("03:03", text(player, R.id.tvDuration));
        // After two seconds of playback the elapsed label reads 00:02, so it counts up from zero.
        idleFor(2000);
        assertEquals("00:02", text(player, R.id.tvDurationLeft));
        // Waits until the play count moves from 640 to 641. It then idles a further second and
        // reads the count again, so a second increment would fail the check.
        idleUntil(() -> server.song("s11").optInt("playTime") == 641);
        idleFor(1000);
        assertEquals(641, serverCount("s11", "playTime"));

        assertEquals(12, MainActivity.playingList.size());
        assertEquals(1, MainActivity.currentPlayingFragment);
        assertNotNull(rowView(list, 1).getBackground());
        assertNull(rowView(list, 0).getBackground());
    }

    @Test
    public void aSongWhoseLinkCannotBeOpenedShowsTheError() throws Exception {
        startService();
        MainActivity main = launchHome();
        ListView list = shownList(main);
        // Registers an IOException for the exact data source built from this row's link, so only
        // this song fails to open.
        ShadowMediaPlayer.addException(DataSource.toDataSource(row(list, 1).linkPlay), new IOException("unreachable"));
        // The click position is one more than the helper's row index, the same offset the other
        // tap tests use.
        list.performItemClick(rowView(list, 1), 2, 2);
        idleUntil(() -> "This song cannot be played.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, player(main).findViewById(R.id.prgLoading).getVisibility());
    }
}
