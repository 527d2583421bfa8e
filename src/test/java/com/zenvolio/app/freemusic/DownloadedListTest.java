/*
 * Tests the downloaded-songs screen with a content provider registered under the media store
 * authority. Only audio of the app's album is listed, and a tapped row plays from its file path.
 * That screen is remembered as the playing one, and seeking takes effect at once.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.service.PlayMusicService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class DownloadedListTest extends AppTestCase {

    /**
     * The host's part: the device's media store, holding one file of the app's album and one of
     * another album.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Values are placed by position. They line up only while the caller's projection lists
            // data, id, title, display name and artist in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            String[][] files = {{"DJ Mp3 Music", "Local Mix.mp3"}, {"Other", "Voice Note.mp3"}};
            for (int i = 0; i < files.length; i++) {
                // args[0] is matched as the album folder name, so asking for the app's album
                // leaves out the file in Other.
                if (!files[i][0].equals(args[0])) continue;
                String path = new File(Environment.getExternalStorageDirectory(), files[i][0] + "/" + files[i][1]).getPath();
                // Ids are 1-based positions given as strings; the title and display name are both
                // the file name.
                Object[] row = {path, String.valueOf(i + 1), files[i][1], files[i][1], "Me"};
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theAlbumsAudioIsListedAndPlaysFromItsFileWhereSeekingNeedsNoBuffer() throws Exception {
        // The provider is registered before the activity starts, so the screen's media query
        // reaches it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        main.showFragment(15, false);
        ListView list = shownList(main);
        assertEquals("Downloaded", main.mCustomActionBar.mTvTitle.getText().toString());
        // One song plus the two non-song items gives 3.
        assertEquals(3, list.getAdapter().getCount());
        // The row's info line reads Downloaded.
        assertEquals("Downloaded", text(rowView(list, 0), R.id.tvInfoPlay));

        Song song = tapAndPlay(main, service, list, 0);
        assertEquals("Local Mix.mp3", song.title);
        // The play link is the file's path on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DJ Mp3 Music/Local Mix.mp3").getPath(), song.linkPlay);
        // The playing screen is recorded as 15, the one shown above with the title Downloaded.
        assertEquals(15, MainActivity.currentPlayingFragment);

        SeekBar seekBar = (SeekBar) player(main).findViewById(R.id.seekbar);
        // A user move to 90 is reported to the player. After the looper runs the bar still reads
        // 90; the test name ties this to a local file needing no buffer.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 90, true);
        idleFor(0);
        assertEquals(90, seekBar.getProgress());
    }
}
