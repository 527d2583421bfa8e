/*
 * Shows the most-played songs as one unpaged list. loadSongs fetches the top list from the web
 * service, stores it in the local database and displays what queryCachedSongs reads back, ordered
 * by playTime. If the request fails, the earlier cached rows are shown along with an error
 * message.
 */
package com.zenvolio.app.freemusic.fragment.top;

import android.database.Cursor;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.fragment.category.BaseCategoryFragment;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.Utils;
import com.zenvolio.app.freemusic.util.WebServiceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListenFragment extends BaseCategoryFragment {

    private static final int MAX_TOP_LIMIT = 50;

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    protected void loadSongs() {
        // Sets the page size to the 50-row cap and starts at offset 0; the loading flag stays set
        // until the callback clears it.
        pageSize = MAX_TOP_LIMIT;
        offset = 0;
        loading = true;
        // "0" fills the month slot that the per-month list uses for its month string, and
        // "-playTime" is the sort key.
        WebServiceUtils.requestGetListTopSong(getActivity(), "0", "-playTime", new WebServiceUtils.OnRequestCompleteCallBack() {
            @Override
            public void onRequestComplete(boolean success, JSONObject jsonObj) {
                loading = false;
                if (success && !WebServiceUtils.isResponseError(jsonObj)) {
                    pageIndex++;
                    try {
                        JSONArray listSong = jsonObj.getJSONArray("result");
                        if (!DatabaseManager.getInstance().batchInsertSongs(listSong)) {
                            Utils.showMessage(getActivity(), R.string.msg_save_song_to_db_error);
                        }
                        applyCursor(queryCachedSongs());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable "result" array leaves an empty view instead of showing the
                        // cached rows.
                        showEmptyView();
                    }
                } else {
                    Utils.showMessage(getActivity(), R.string.error_load_music);
                    applyCursor(queryCachedSongs());
                }
                // This runs after every branch, so the refresh indicator stops on success and on
                // failure alike.
                stopRefreshing();
            }
        });
    }

    @Override
    protected Cursor queryCachedSongs() {
        // Newest _created_at breaks ties in playTime, and at most 50 rows are read.
        final String sql = "SELECT * FROM " + getTableName() + " ORDER BY playTime DESC,_created_at DESC LIMIT " + MAX_TOP_LIMIT;
        return DatabaseManager.getInstance().rawQuery(sql, null);
    }

    @Override
    public int getPosition() {
        return Consts.POS_MENU_TOP_LISTEN;
    }

    @Override
    public int getTitle() {
        return R.string.menu_top_listen;
    }

    @Override
    protected int getCateId() {
        return Consts.CATE_MENU_TOP_LISTEN;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2836/34190213665_5ac37644b8_o_d.jpg";
    }
}
