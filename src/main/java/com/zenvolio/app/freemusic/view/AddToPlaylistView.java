/*
 * Dialog body for adding a song to a playlist, either by picking an existing playlist or by typing
 * a new name. On construction it inflates its layout, loads every row of tbl_playlist into
 * mListPlaylist and the spinner labels, and wires two listeners that keep the two inputs apart.
 * Typing text hides the spinner, and choosing a real playlist disables the text field. mSong is
 * set only by the (Context, Song) constructor, and only after init has run.
 */
package com.zenvolio.app.freemusic.view;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.obj.Playlist;
import com.zenvolio.app.freemusic.obj.Song;

import java.util.ArrayList;

public class AddToPlaylistView extends RelativeLayout {
    /**
     * Stays null when the view is built from XML, and is still null while init runs.
     */
    private Song mSong;
    private EditText mEdtPlaylist;
    private Spinner mSpinnerPlaylist;
    private Button mBtnAdd;
    private ArrayAdapter<String> mSpinnerAdapter;
    /**
     * Entry i matches spinner position i + 1, because position 0 holds the "select playlist"
     * prompt.
     */
    private ArrayList<Playlist> mListPlaylist;

    public AddToPlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddToPlaylistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AddToPlaylistView(Context context, Song mSong) {
        super(context);
        init();
        this.mSong = mSong;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_to_playlist, this, true);

        mSpinnerPlaylist = (Spinner) findViewById(R.id.spinnerPlaylist);
        mBtnAdd = (Button) findViewById(R.id.btnAddPlaylist);
        mEdtPlaylist = (EditText) findViewById(R.id.edtPlaylist);
        // Lắng nghe sự kiện thay đổi text
        mEdtPlaylist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field shows the spinner again. INVISIBLE keeps the spinner's space
                // in the layout, so nothing shifts.
                if (TextUtils.isEmpty(s)) {
                    mSpinnerPlaylist.setVisibility(VISIBLE);
                } else {
                    mSpinnerPlaylist.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSpinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item);
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerPlaylist.setAdapter(mSpinnerAdapter);

        // Get playlists
        mListPlaylist = new ArrayList<>();
        // The prompt is added before any playlist so that it sits at position 0, which the
        // selection listener relies on.
        mSpinnerAdapter.add(getResources().getString(R.string.lbl_select_playlist));
        String sql = "SELECT * FROM tbl_playlist";
        Cursor cu = DatabaseManager.getInstance().rawQuery(sql, null);
        // An empty table leaves the prompt as the only spinner item.
        if (cu.getCount() > 0) {
            if (cu.moveToFirst()) {
                do {
                    // Playlist reads its fields from the cursor's current row.
                    Playlist playlist = new Playlist(cu);
                    mListPlaylist.add(playlist);
                    mSpinnerAdapter.add(playlist.name);
                } while (cu.moveToNext());
            }
        }
        // Closed after the loop so the cursor is released before the view is used.
        cu.close();
        mSpinnerAdapter.notifyDataSetChanged();

        mSpinnerPlaylist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, so typing a new name is allowed again. With two
                // playlists, positions 1 and 2 map to mListPlaylist entries 0 and 1, and either
                // one disables the text field.
                if (position == 0) {
                    mEdtPlaylist.setEnabled(true);
                } else {
                    mEdtPlaylist.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void insertToPlaylistDetail(Playlist playlist) {
    }
}
