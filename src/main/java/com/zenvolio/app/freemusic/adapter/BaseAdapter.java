package com.zenvolio.app.freemusic.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

import com.zenvolio.app.freemusic.activity.MainActivity;

/**
 * Cursor adapter of a song list. mSelectedId is set while this list holds the playing song and
 * cleared for the other lists; the song itself is the app-wide MainActivity.selectedSongId.
 */
public abstract class BaseAdapter extends CursorAdapter {
    protected String mSelectedId;

    public BaseAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);
    }

    public void setSelectedId(String id) {
        mSelectedId = id;
        if (id != null) {
            MainActivity.selectedSongId = id;
        }
    }
}
