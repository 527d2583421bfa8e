/*
 * Searches songs by title. Each query goes to the server through WebServiceUtils, the returned
 * songs are cached in the local songs table, and the list is then filled from a LIKE query over
 * that cache. setSearchString stores the query and resets paging, loadSongs sends the request only
 * when a non-empty query is set, and onHiddenChanged clears the query on hide and reloads on show.
 * The list, paging and error views come from BaseCategoryFragment.
 */
package com.zenvolio.app.freemusic.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.db.DatabaseContract;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.fragment.category.BaseCategoryFragment;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.Utils;
import com.zenvolio.app.freemusic.util.WebServiceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseCategoryFragment {

    /**
     * Keys of the JSON request body built by buildRequestBody.
     */
    private static final String BODY_LIMIT = "limit";
    private static final String BODY_SKIP = "skip";
    private static final String BODY_QUERY = "query";

    private String mSearchString;

    @Override
    protected int getCateId() {
        return 0;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2894/33381673753_5bd4f96522_c_d.jpg";
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    public int getPosition() {
        return Consts.POS_MENU_SEARCH;
    }

    @Override
    public int getTitle() {
        return R.string.title_search_fragment;
    }

    /**
     * Hiding clears the query, so showing again loads nothing unless setSearchString was called in
     * between. That call stores the query without loading, because the fragment is not visible,
     * and the load then happens here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            mSearchString = "";
        } else {
            loadSongs();
        }
    }

    /**
     * Left empty; searches load only through loadSongs.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorLayout.setVisibility(View.GONE);
        hideLoadMore();
        loadSongs();
    }

    public void setSearchString(String searchString) {
        mSearchString = searchString;
        // A new query pages from its own start.
        pageIndex = 0;
        offset = 0;
        if(isVisible()) {
            loadSongs();
        }
    }

    /**
     * Does nothing, not even show the load-more indicator, while the query is null or empty.
     */
    @Override
    protected void loadSongs() {
        if(!TextUtils.isEmpty(mSearchString)) {
            showLoadMore();
            loading = true;
            WebServiceUtils.requestSearchSong(getActivity(), buildRequestBody(), new WebServiceUtils.OnRequestCompleteCallBack() {
                @Override
                public void onRequestComplete(boolean isSuccess, JSONObject response) {
                    loading = false;
                    hideLoadMore();
                    if (!isSuccess || WebServiceUtils.isResponseError(response)) {
                        showEmptyView();
                        errorText.setText(R.string.error_load_music);
                    } else {
                        // length() counts the response's keys, so only an object with no keys at
                        // all is treated as an empty result.
                        if(response.length() <= 0) {
                            showEmptyView();
                            errorText.setText(R.string.msg_empty);
                        } else {
                            pageIndex++;
                            try {
                                // org.json's get throws JSONException for a missing "result" key,
                                // which lands in the catch below and shows the load error.
                                if (response.get("result") != null) {
                                    JSONArray jsonArray = response.getJSONArray("result");
                                    boolean saveDbResult = DatabaseManager.getInstance().batchInsertSongs(jsonArray);
                                    if(!saveDbResult) {
                                        Utils.showMessage(getActivity(), R.string.msg_save_song_to_db_error);
                                    }
                                }
                                // The list shows every cached song whose title matches, not only
                                // this page, including songs saved by earlier searches.
                                applyCursor(queryCachedSongs());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showEmptyView();
                                errorText.setText(R.string.error_load_music);
                            }
                        }
                    }

                    // Reached on every outcome, so the refresh indicator also stops after errors.
                    stopRefreshing();
                }
            });
        }
    }

    /**
     * With a pageSize of 20, an offset of 0 and the query "rock", the body is a JSON object
     * holding limit 20, skip 0 and query "rock"; on a JSONException it is an empty string.
     */
    protected String buildRequestBody() {
        String body = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put(BODY_LIMIT, pageSize);
            obj.put(BODY_SKIP, offset);
            obj.put(BODY_QUERY, mSearchString);
            body = obj.toString();
        } catch (JSONException ex) {
            // Body stays empty on failure
        }

        return body;
    }

    @Override
    protected Cursor queryCachedSongs() {
        // Newest songs first by creation time, with ties broken by most plays.
        String queryString = "SELECT * FROM " + DatabaseContract.SongEntry.TABLE_NAME + " WHERE " +
                DatabaseContract.SongEntry.COLUMN_TITLE + " LIKE ?" +
                " ORDER BY " +
                DatabaseContract.SongEntry.COLUMN_CREATED_AT + " DESC," +
                DatabaseContract.SongEntry.COLUMN_TOTAL_PLAY + " DESC";
        // The query is passed as a bind argument, so quotes in it don't break the SQL, but % or _
        // typed by the user still act as LIKE wildcards. SQLite's LIKE ignores case for ASCII
        // letters, so "lov" matches "Love Song".
        String bindArgs = "%" + mSearchString + "%";
        Cursor songCursor = DatabaseManager.getInstance().rawQuery(queryString, new String[]{bindArgs});
        return songCursor;
    }
}
