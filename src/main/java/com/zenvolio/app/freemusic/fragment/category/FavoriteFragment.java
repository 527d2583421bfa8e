package com.zenvolio.app.freemusic.fragment.category;

import android.database.Cursor;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.db.DatabaseManager;

public class FavoriteFragment extends BaseCategoryFragment {

    @Override
    public int getPosition() {
        return 14;
    }

    @Override
    protected void loadSongs() {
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
        return 104;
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
        if (adapter != null) {
            Cursor c = queryCachedSongs();
            adapter.changeCursor(c);
            adapter.notifyDataSetChanged();
        }
    }
}
