/*
 * Maps an adapter type string to a new adapter; TYPE_SONG is the only type handled.
 */
package com.zenvolio.app.freemusic.factory;

import android.content.Context;

import com.zenvolio.app.freemusic.adapter.BaseAdapter;
import com.zenvolio.app.freemusic.adapter.SongAdapter;

public class AdapterFactory {
    public static final String TYPE_SONG = "TYPE_SONG";

    public static BaseAdapter getAdapter(String type, Context context, int size) {
        BaseAdapter adapter = null;

        // Any other type leaves adapter null, and a null type throws NullPointerException from the
        // String switch.
        switch (type) {
            case TYPE_SONG:
                adapter = new SongAdapter(context, size);
                break;
        }

        return adapter;
    }
}
