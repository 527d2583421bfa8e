/*
 * Shows the user's favorite songs straight from the local database, with no network request; the
 * favorite table's ids select which rows of the song table appear.
 */
package com.zenvolio.app.freemusic.fragment.category;

import android.database.Cursor;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.util.Consts;

public class FavoriteFragment extends BaseCategoryFragment {

    @Override
    public int getPosition() {
        return Consts.POS_MENU_PERSONAL_FAVORITE;
    }

    @Override
    protected void loadSongs() {
        // Loading only reads the cache, so the refresh indicator is stopped as soon as the cursor
        // has been applied.
        Cursor c = queryCachedSongs();
        applyCursor(c);
        stopRefreshing();
    }

    @Override
    protected Cursor queryCachedSongs() {
        return DatabaseManager.getInstance().rawQuery("SELECT * FROM tbl_songs INNER JOIN tbl_favorite ON tbl_songs._id = tbl_favorite._id", null);
    }

    @Override
    protected int getCateId() {
        return Consts.CATE_MENU_FAVORITE;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2902/34190214715_8dabfe0c17_c_d.jpg";
    }

    @Override
    public int getTitle() {
        return R.string.title_favorite_fragment;
    }

    @Override
    public void notifyDataChange() {
        // Skipped until the list adapter exists; after that it re-runs the join, so newly added or
        // removed favorites show up.
        if (adapter != null) {
            Cursor c = queryCachedSongs();
            adapter.changeCursor(c);
            adapter.notifyDataSetChanged();
        }
    }
}
