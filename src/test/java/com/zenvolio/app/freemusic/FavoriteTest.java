/*
 * Checks the favourites flow from start to finish. A song is started through the service, the
 * player's heart saves it in the local table and on the server, and a second tap is refused. The
 * favourites screen then lists the song with a Delete control that, once confirmed, empties the
 * table and shrinks the list. Each later step assumes the earlier save happened, so the order of
 * the steps matters.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.service.PlayMusicService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoriteTest extends AppTestCase {

    @Test
    public void theHeartSavesTheActiveSongTheListShowsItAndDeleteRemovesIt() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        Song song = tapAndPlay(main, service, shownList(main), 0);
        View heart = player(main).findViewById(R.id.imgFavorite);

        heart.performClick();
        assertTrue(heart.isSelected());
        assertEquals("Saved to your favourites.", ShadowToast.getTextOfLatestToast());
        // The local row is counted right after the click with no idling. The server count, by
        // contrast, is polled on the next line.
        assertEquals(1, DatabaseManager.getInstance().query("tbl_favorite", "_id = ?", new String[]{song.id}));
        // Runs the looper until the server's love count for this song reaches 7, so the second tap
        // below cannot race the first save.
        idleUntil(() -> server.song(song.id).optInt("love") == 7);
        heart.performClick();
        assertEquals("This song is already a favourite.", ShadowToast.getTextOfLatestToast());

        main.showFragment(14, false);
        final ListView list = shownList(main);
        assertEquals("Favourites", main.mCustomActionBar.mTvTitle.getText().toString());
        // The adapter holds 3 items while only one song is saved, and that song sits at index 1.
        // Adapter indexes here are therefore not song indexes.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(song.title, ((Song) list.getAdapter().getItem(1)).title);

        View delete = rowView(list, 0).findViewById(R.id.tvDeleteSong);
        View title = rowView(list, 0).findViewById(R.id.tvTitle);
        assertEquals(View.VISIBLE, delete.getVisibility());
        int[] titleAt = new int[2], deleteAt = new int[2];
        title.getLocationInWindow(titleAt);
        delete.getLocationInWindow(deleteAt);
        // Compares window x-coordinates. The title must have nonzero width and end at or before
        // Delete's left edge, so a layout where Delete overlaps the title fails.
        assertTrue("title has width left of Delete", title.getWidth() > 0 && titleAt[0] + title.getWidth() <= deleteAt[0]);
        delete.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the work queued by the positive click, so the toast, the table and the adapter
        // all reflect the deletion before they are checked.
        idleFor(0);
        assertEquals("The song was removed.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseManager.getInstance().query("tbl_favorite", null, null));
        assertEquals(2, list.getAdapter().getCount());
    }
}
