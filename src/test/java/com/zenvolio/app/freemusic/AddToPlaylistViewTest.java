/*
 * Checks the add-to-playlist view against the local database. Its spinner offers a prompt followed
 * by the stored playlists, and typing a new name and picking an existing playlist disable each
 * other.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.obj.Playlist;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.view.AddToPlaylistView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddToPlaylistViewTest extends AppTestCase {

    @Test
    public void theSpinnerListsThePlaylistsAndTheTwoInputsExcludeEachOther() throws Exception {
        // Both playlists are stored before the view is built, so the spinner is expected to show
        // them from the start.
        DatabaseManager.getInstance().insert("tbl_playlist", new Playlist("Workout", "2026-12-01").getContentValue());
        DatabaseManager.getInstance().insert("tbl_playlist", new Playlist("Chill", "2026-12-02").getContentValue());
        AddToPlaylistView view = new AddToPlaylistView(RuntimeEnvironment.getApplication(), new Song(1));
        Spinner spinner = (Spinner) view.findViewById(R.id.spinnerPlaylist);
        EditText name = (EditText) view.findViewById(R.id.edtPlaylist);
        // There are three entries: the prompt at position 0 plus the two playlists. "Chill" at
        // position 2 shows that the later-inserted playlist comes second.
        assertEquals(3, spinner.getCount());
        assertEquals("Select a playlist", spinner.getItemAtPosition(0));
        assertEquals("Chill", spinner.getItemAtPosition(2));

        // Any text hides the spinner, as INVISIBLE, so its space in the layout is kept. Clearing
        // the text shows it again.
        name.setText("New list");
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        name.setText("");
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // The listener is called directly, as a selection would call it. Position 1 is a real
        // playlist and disables the name field; position 0, the prompt, enables it again.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        assertFalse(name.isEnabled());
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        assertTrue(name.isEnabled());
    }
}
