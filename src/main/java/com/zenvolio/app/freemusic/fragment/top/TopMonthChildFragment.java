/*
 * Shows the most-played songs for one calendar month as a tab page. Each instance is built through
 * getInstance with a two-digit month string in its arguments, and onCreate copies that string into
 * mMonth. loadData does nothing, so startRequest is the entry point for fetching, and mIsLoaded
 * plus loading keep it from issuing repeat requests. Fetched songs are stored in the local
 * database, and the list shows the cached rows whose _created_at falls in that month.
 */
package com.zenvolio.app.freemusic.fragment.top;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.fragment.category.BaseCategoryFragment;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.Utils;
import com.zenvolio.app.freemusic.util.WebServiceUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopMonthChildFragment extends BaseCategoryFragment {


    private static final String ARG_MONTH = "ARG_MONTH";
    private static final int MAX_TOP_LIMIT = 50;
    /**
     * This is a placeholder until onCreate reads the real month from the arguments.
     */
    private String mMonth = "01";
    private RelativeLayout mLayoutMonths;
    private TextView mTvMonths;
    private boolean mIsLoaded = false;

    /**
     * Keeping the month in the arguments bundle lets it survive fragment recreation; callers must
     * pass two digits, such as "03", as getPosition and the date range expect.
     */
    public static TopMonthChildFragment getInstance(String month) {
        Bundle args = new Bundle();
        args.putString(ARG_MONTH, month);
        TopMonthChildFragment fragment = new TopMonthChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    /**
     * Left empty, so month tabs load no background image.
     */
    @Override
    protected void loadBackground() {
    }

    // Loading is started lazily through startRequest()
    @Override
    protected void loadData() {
    }

    @Override
    protected void loadSongs() {
        loading = true;
        // No paging fields are reset here; the month string selects which month the service ranks.
        WebServiceUtils.requestGetListTopSong(getActivity(), mMonth, "-playTime", new WebServiceUtils.OnRequestCompleteCallBack() {
            @Override
            public void onRequestComplete(boolean success, JSONObject jsonObj) {
                loading = false;
                if (success && !WebServiceUtils.isResponseError(jsonObj)) {
                    mIsLoaded = true;
                    pageIndex++;
                    try {
                        JSONArray listSong = jsonObj.getJSONArray("result");
                        if (!DatabaseManager.getInstance().batchInsertSongs(listSong)) {
                            Utils.showMessage(getActivity(), R.string.msg_save_song_to_db_error);
                        }
                        applyCursor(queryCachedSongs());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showEmptyView();
                        // A reply without a readable result is tried again like a failure.
                        mIsLoaded = false;
                    }
                } else {
                    Utils.showMessage(getActivity(), R.string.error_load_music);
                    applyCursor(queryCachedSongs());
                    mIsLoaded = false;
                }
                stopRefreshing();
            }
        });
    }

    @Override
    protected Cursor queryCachedSongs() {
        // Works out which year the month belongs to, relative to the current date on the device.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        // "03" parses to 3; a non-numeric month would throw NumberFormatException.
        int monthInt = Integer.parseInt(mMonth);
        // A month later than the current one refers to last year
        if (monthInt > currentMonth) {
            year -= 1;
        }
        // If the current month is 3 and mMonth is "11", then 11 > 3, so the year drops by one and
        // the range runs from the previous year's "-11-01T00:00:00.000Z" to its
        // "-11-31T23:59:59.999Z". Day 31 works as an upper bound for every month because the
        // bounds are compared as text, which relies on _created_at being stored as text in this
        // same format.
        String minTime = year + "-" + mMonth + "-01T00:00:00.000Z";
        String maxTime = year + "-" + mMonth + "-31T23:59:59.999Z";
        // The dates are bound as query arguments, while the 50-row limit is appended as text; only
        // playTime orders the rows.
        final String sql = "SELECT * FROM " + getTableName() + " WHERE _created_at>=? AND _created_at<=? ORDER BY playTime DESC LIMIT " + MAX_TOP_LIMIT;
        return DatabaseManager.getInstance().rawQuery(sql, new String[]{minTime, maxTime});
    }

    @Override
    public int getPosition() {
        // Any other string gives -1.
        switch (getArguments().getString(ARG_MONTH)) {
            case "01":
                return Consts.POS_MENU_TOP_MONTH_1;
            case "02":
                return Consts.POS_MENU_TOP_MONTH_2;
            case "03":
                return Consts.POS_MENU_TOP_MONTH_3;
            case "04":
                return Consts.POS_MENU_TOP_MONTH_4;
            case "05":
                return Consts.POS_MENU_TOP_MONTH_5;
            case "06":
                return Consts.POS_MENU_TOP_MONTH_6;
            case "07":
                return Consts.POS_MENU_TOP_MONTH_7;
            case "08":
                return Consts.POS_MENU_TOP_MONTH_8;
            case "09":
                return Consts.POS_MENU_TOP_MONTH_9;
            case "10":
                return Consts.POS_MENU_TOP_MONTH_10;
            case "11":
                return Consts.POS_MENU_TOP_MONTH_11;
            case "12":
                return Consts.POS_MENU_TOP_MONTH_12;
        }
        return -1;
    }

    @Override
    public int getTitle() {
        return R.string.menu_top_month;
    }

    @Override
    protected int getCateId() {
        return Consts.CATE_MENU_TOP_MONTHS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMonth = getArguments().getString(ARG_MONTH);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutMonths = (RelativeLayout) view.findViewById(R.id.layoutMonths);
        // The shared list layout carries a month bar, which this fragment makes visible and labels
        // with the raw month string, for example "03".
        mLayoutMonths.setVisibility(View.VISIBLE);
        mTvMonths = (TextView) view.findViewById(R.id.tvMonths);
        mTvMonths.setText(mMonth);
    }

    public void startRequest() {
        // Does nothing while a request is in flight or once the month has loaded; after a failure
        // both flags are false again, so the next call retries.
        if (!mIsLoaded && !loading) {
            loadSongs();
        }
    }

}
