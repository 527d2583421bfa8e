/*
 * Base for the song-list screens. It fetches pages of songs for one category from a web service,
 * stores them in the local database and then shows them from a cursor query on that cache. It also
 * handles pull-to-refresh, loading more when the list nears its end, the error and no-network
 * views, and a background image. Playback navigation goes through MainActivity's static
 * playingList and activeSong, which every screen shares. onCreate builds the adapter, then
 * onViewCreated wires the views and starts the first load. Subclasses supply the category id, menu
 * position and title, and may change the background, the network requirement and paging.
 */
package com.zenvolio.app.freemusic.fragment.category;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.app.freemusic.AppApplication;
import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.adapter.BaseAdapter;
import com.zenvolio.app.freemusic.db.DatabaseContract;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.factory.AdapterFactory;
import com.zenvolio.app.freemusic.fragment.BaseFragment;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.util.AdMobAdsUtils;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.Utils;
import com.zenvolio.app.freemusic.util.WebServiceUtils;
import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCategoryFragment extends BaseFragment {

    protected PullToRefreshListView listView;
    protected Handler handler;
    protected ImageView backgroundImage;
    protected RelativeLayout loadMoreLayout;
    protected RelativeLayout parentLayout;
    protected RelativeLayout errorLayout;
    protected BaseAdapter adapter;
    protected TextView errorText;

    /**
     * pageIndex counts successful loads and offset is derived from it. The loading flag keeps
     * scrolling from starting a second request while one is pending.
     */
    protected int pageSize = 30;
    protected int offset = 0;
    protected int pageIndex = 0;
    protected boolean loading;

    protected DisplayImageOptions displayOptions;
    protected Random random;

    protected abstract int getCateId();

    private String getCateString() {
        // A category id of -1 asks the service for every category.
        return getCateId() == -1 ? "all" : String.valueOf(getCateId());
    }

    /**
     * An empty address makes loadBackground paint a dark color instead of loading an image.
     */
    protected String getBackgroundUrl() {
        return "";
    }

    protected boolean isNetworkRequired() {
        return true;
    }

    protected void loadBackground() {
        String backgroundUrl = getBackgroundUrl();
        if (!TextUtils.isEmpty(backgroundUrl)) {
            ImageLoader.getInstance().displayImage(backgroundUrl, backgroundImage, displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Fades the image in only after it has finished loading.
                            Animation fadeInAnimation = AnimationUtils.loadAnimation(AppApplication.applicationContext, R.anim.fade_in);
                            backgroundImage.setAnimation(fadeInAnimation);
                            fadeInAnimation.start();
                        }
                    });
        } else {
            backgroundImage.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
        }
    }

    protected void setupList() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The pull-to-refresh list counts one row before the first adapter item, so list
                // position 1 is adapter item 0.
                int pos = position - 1;
                // Tapping the song that is already active does nothing. This does not apply on the
                // downloaded list, where the song is played again.
                if (getMainActivity() != null && MainActivity.activeSong != null
                        && pos < MainActivity.playingList.size() && getMainActivity().mCurrentPosFragment != Consts.POS_MENU_PERSONAL_DOWNLOAD) {
                    Song activeSong = MainActivity.activeSong;
                    Song selectedSong = (Song) adapter.getItem(pos);
                    if (activeSong.id.equals(selectedSong.id)) {
                        return;
                    }
                }
                if (pos < 0) {
                    return;
                }

                // The shared playing list is rebuilt from everything this screen's adapter holds,
                // so next, previous and random then move within this screen's songs.
                MainActivity.playingList.clear();
                for (int i = 0; i < adapter.getCount(); i++) {
                    MainActivity.playingList.add((Song) adapter.getItem(i));
                }

                Song song = MainActivity.playingList.get(pos);
                if (song == null) {
                    return;
                }
                MainActivity.activeSong = song;
                adapter.setSelectedId(song.id);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(Consts.Actions.ACTION_USER_PLAY);
                intent.putExtra(Consts.Keys.KEY_SONG, MainActivity.activeSong);
                getActivity().sendBroadcast(intent);
                // Records which screen owns the playing list; resetAdapter uses it so the other
                // screens drop their highlight.
                MainActivity.currentPlayingFragment = getPosition();
                getMainActivity().resetFragmentAdapter();
            }
        });
    }

    protected void loadData() {
        loadSongs();
    }

    protected void loadMore() {
        // Requests the rows after those already fetched: after two successful loads, 2 × 30 = 60.
        offset = pageIndex * pageSize;
        loadSongs();
    }

    protected void refresh() {
        // Starts again from the first page; the cached rows stay in the database.
        pageIndex = 0;
        offset = 0;
        loadSongs();
    }

    protected void stopRefreshing() {
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    protected void loadSongs() {
        AdMobAdsUtils.getInstance().hideBannerAds();
        // Cleared in the callback whether the request succeeds or fails.
        loading = true;
        WebServiceUtils.requestGetLimitSong(getActivity(), pageSize, offset, getCateString(), new WebServiceUtils.OnRequestCompleteCallBack() {
            @Override
            public void onRequestComplete(boolean success, JSONObject response) {
                AdMobAdsUtils.getInstance().showBannerAds();
                loading = false;
                if (success && !WebServiceUtils.isResponseError(response)) {
                    // Counted before the cache is read, so queryCachedSongs uses the new page
                    // count as its limit.
                    pageIndex += 1;
                    try {
                        if (response.get("result") != null) {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Rows go into the database and the list is then read back from the
                            // cache, not from the response, so it shows every cached row up to the
                            // limit.
                            boolean insertSuccess = DatabaseManager.getInstance().batchInsertSongs(jsonArray);
                            if (!insertSuccess) {
                                Utils.showMessage(getActivity(), R.string.msg_save_song_to_db_error);
                            }
                        }
                        Cursor cursor = queryCachedSongs();
                        applyCursor(cursor);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showEmptyView();
                    }
                } else {
                    // On failure only a message is shown; the list keeps what it already had.
                    Utils.showMessage(getActivity(), R.string.error_load_music);
                }
                stopRefreshing();
            }
        });
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Hides load-more and ends the refresh spinner even when there is no cursor or adapter to
     * apply.
     */
    protected void applyCursor(Cursor cursor) {
        hideLoadMore();
        stopRefreshing();
        if (cursor == null || adapter == null) {
            return;
        }
        adapter.changeCursor(cursor);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list with the error layout; tapping that layout retries the load.
     */
    protected void showEmptyView() {
        hideLoadMore();
        errorLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        errorText.setText(R.string.msg_empty);
    }

    protected void hideLoadMore() {
        if (loadMoreLayout != null && loadMoreLayout.getVisibility() == View.VISIBLE) {
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    protected void showLoadMore() {
        if (loadMoreLayout != null && loadMoreLayout.getVisibility() != View.VISIBLE) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    protected int getActiveSongIndex() {
        // Returns -1 when there is no list, no activity or no active song, or when the active song
        // is not in the list.
        if (MainActivity.playingList != null && getMainActivity() != null && MainActivity.activeSong != null) {
            return MainActivity.playingList.indexOf(MainActivity.activeSong);
        }
        return -1;
    }

    public String getTableName() {
        //default table name
        return DatabaseContract.SongEntry.TABLE_NAME;
    }

    protected BaseAdapter createAdapter() {
        return AdapterFactory.getAdapter(AdapterFactory.TYPE_SONG, getActivity(), getCateId());
    }

    @Override
    public abstract int getPosition();

    @Override
    public abstract int getTitle();

    @Override
    public void notifyDataChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Song getNextSong(boolean isRandom) {
        if (isRandom) {
            return getRandomSong();
        }
        int activeSongIndex = getActiveSongIndex();
        // Stops at the end without wrapping: with 30 songs and the active one at index 29, it
        // returns null.
        if (adapter != null && activeSongIndex >= 0 && activeSongIndex < MainActivity.playingList.size() - 1) {
            Song nextSong = MainActivity.playingList.get(activeSongIndex + 1);
            adapter.setSelectedId(nextSong.id);
            adapter.notifyDataSetChanged();
            return nextSong;
        }
        return null;
    }

    @Override
    public Song getPrevSong(boolean isRandom) {
        if (isRandom) {
            return getRandomSong();
        }
        int activeSongIndex = getActiveSongIndex();
        // The first song has no previous song, so index 0 returns null.
        if (activeSongIndex > 0) {
            Song prevSong = MainActivity.playingList.get(activeSongIndex - 1);
            adapter.setSelectedId(prevSong.id);
            adapter.notifyDataSetChanged();
            return prevSong;
        }
        return null;
    }

    /**
     * Any index may come up, including the current song. With an empty list it returns the active
     * song unchanged, which may be null.
     */
    private Song getRandomSong() {
        if (MainActivity.playingList.size() <= 0) {
            return MainActivity.activeSong;
        } else {
            int nextPos = random.nextInt(MainActivity.playingList.size());
            Song randomSong = MainActivity.playingList.get(nextPos);
            adapter.setSelectedId(randomSong.id);
            adapter.notifyDataSetChanged();
            return randomSong;
        }
    }

    @Override
    public void resetAdapter() {
        if (adapter != null) {
            // Only screens that are not the current playing screen clear their highlighted song.
            if (getPosition() != MainActivity.currentPlayingFragment) {
                adapter.setSelectedId(null);
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected Cursor queryCachedSongs() {
        int limit;
        // The limit covers every page loaded so far: one page is 30 rows and three pages are 90.
        // It never drops below one page.
        if (pageIndex == 0) {
            limit = pageSize;
        } else {
            limit = pageIndex * pageSize;
        }
        String sql;
        // Only positive ids filter by category, so -1 lists the whole table. Newest rows come
        // first in every case.
        if (getCateId() > 0) {
            sql = "SELECT * FROM " + getTableName() + " WHERE " + DatabaseContract.SongEntry.COLUMN_CATEGORY + " = " + getCateId();
        } else {
            sql = "SELECT * FROM " + getTableName();
        }
        sql += " ORDER BY " + DatabaseContract.SongEntry.COLUMN_CREATED_AT + " DESC LIMIT " + limit;
        return DatabaseManager.getInstance().rawQuery(sql, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Built before the views exist, so setupList can bind it as soon as they are created.
        adapter = createAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_category, null);
    }

    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        random = new Random();
        handler = new Handler();
        parentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
        backgroundImage = (ImageView) view.findViewById(R.id.imgBackground);
        loadBackground();
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.layoutLoadMore);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        errorLayout = (RelativeLayout) view.findViewById(R.id.layoutError);
        errorText = (TextView) view.findViewById(R.id.tvError);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.checkNetwork(getActivity())) {
                    Utils.showMessage(getActivity(), R.string.error_load_music);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    loadBackground();
                    showLoadMore();
                    //Load data
                    loadData();
                }
            }
        });

        setupList();
        // Without a network, screens that need one show the error view and skip both the scroll
        // listener and the first load; only a tap on the error layout starts loading.
        if (!Utils.checkNetwork(getActivity()) && isNetworkRequired()) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(R.string.error_no_network);
            listView.setVisibility(View.INVISIBLE);
            hideLoadMore();
            return;
        }
        int pannelHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.small_player_panel_height);
        // Slides the activity's player panel out of view while scrolling down and back while
        // scrolling up, moving it by at most the panel's height and snapping it into place.
        QuickReturnListViewOnScrollListener scrollListener = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(getMainActivity().findViewById(R.id.dragView))
                .minFooterTranslation(pannelHeight)
                .isSnappable(true)
                .build();
        if (isPagingEnabled()) {
            scrollListener.registerExtraOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires only when the rows through the last visible one equal totalItemCount −
                    // 2, for example 18 + 10 = 30 when the total is 32. The loading flag prevents
                    // a second request while one is in flight.
                    if (adapter.getCount() > 0 && firstVisibleItem + visibleItemCount == totalItemCount - 2) {
                        if (!loading) {
                            loadMore();
                        }
                    }
                }
            });
        }

        listView.setOnScrollListener(scrollListener);
        loadData();
    }

    public void changeBackground(String url) {
        // Loads the address straight into the background view through Ion, bypassing the display
        // options and the fade-in.
        Ion.with(backgroundImage).load(url);
    }
}
