/*
 * Main screen that builds the menu, the player panel and the home fragment on top of BaseActivity,
 * and keeps static playback state shared with other classes. In onCreate, setContentView,
 * setupViews and panel setup must come before the receivers are built, because the receivers need
 * the player fragment's callback. They must also be built before onPostCreate and onResume
 * register them. getNextSong and getPrevSong route by the static currentPlayingFragment to the
 * fragment holding that list. The statics are cleared in onDestroy.
 */
package com.zenvolio.app.freemusic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.receiver.BroadcastFromService;
import com.zenvolio.app.freemusic.receiver.NetworkReceiver;
import com.zenvolio.app.freemusic.util.AdMobAdsUtils;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Static playback state outlives the activity; onCreate resets the list to empty and onDestroy
     * sets all three to null, so readers must handle null.
     */
    public static ArrayList<Song> playingList;
    public static String selectedSongId;
    public static Song activeSong;

    /**
     * Returns -1 for a null or empty list or no active song; otherwise indexOf, which uses
     * Song.equals. For example, with three songs and activeSong equal to the second, the result is
     * 1, and -1 if it is not in the list.
     */
    public static int getSelectedPos() {
        if (playingList == null || playingList.size() == 0 || activeSong == null) {
            return -1;
        }

        return playingList.indexOf(activeSong);
    }

    private void setupMenuDrawerListView() {
        // List positions are used directly as fragment keys, so the drawer rows must stay in the
        // same order as the Consts keys.
        menuDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // these positions are menu section titles
                if (position != Consts.POS_MENU_CATEGORY && position != Consts.POS_MENU_TOP_HIT && position != Consts.POS_MENU_PERSONAL) {
                    if (mCurrentPosFragment == position) {
                        return;
                    }
                    showFragment(position, false);
                    menuDrawerAdapter.selectedPos = position;
                    menuDrawerAdapter.notifyDataSetChanged();
                    // Closes the menu after a switch; section-title rows leave the menu open.
                    slidingMenu.showContent();
                }
            }
        });
    }

    private void setupSlidingUpPanel() {
        slidingUpPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Collapsed (offset 0) gives the small player alpha 1, half open gives 0.5, and
                // fully expanded gives 0, so it fades out as the full player slides in.
                playerFragment.setSmallPlayerAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                // Only direct EXPANDED to COLLAPSED and COLLAPSED to EXPANDED changes toggle menu
                // swiping and the alpha. Opening asks for an interstitial with bypass on and
                // disables menu swipes so panel gestures do not open the menu.
                if (previousState == SlidingUpPanelLayout.PanelState.EXPANDED
                        && newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingMenu.setSlidingEnabled(true);
                    playerFragment.setSmallPlayerAlpha(1);
                } else if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED
                        && newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // show fullscreen ads (only for AdMob)
                    showFullScreenAds(SharePrefsUtil.getShowRandomAdsStatus(), true);

                    slidingMenu.setSlidingEnabled(false); // do not handle
                    // gesture handle menu
                    playerFragment.setSmallPlayerAlpha(0);
                }
            }

        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace, rather than add, keeps only one player fragment in the drag view.
        transaction.replace(R.id.dragView, playerFragment);
        transaction.commit();
    }

    public Song getNextSong() {
        // Shuffle is read fresh on each call. For example, a current key of POS_MENU_TOP_MONTH_3
        // uses the top-months fragment. A key with no entry, including -1, gives null because
        // SparseArray.get returns null for missing keys.
        boolean shuffle = SharePrefsUtil.getShuffleStatus();
        // The month keys all take their songs from the top-months fragment.
        switch (MainActivity.currentPlayingFragment) {
            case Consts.POS_MENU_TOP_MONTH_1:
            case Consts.POS_MENU_TOP_MONTH_2:
            case Consts.POS_MENU_TOP_MONTH_3:
            case Consts.POS_MENU_TOP_MONTH_4:
            case Consts.POS_MENU_TOP_MONTH_5:
            case Consts.POS_MENU_TOP_MONTH_6:
            case Consts.POS_MENU_TOP_MONTH_7:
            case Consts.POS_MENU_TOP_MONTH_8:
            case Consts.POS_MENU_TOP_MONTH_9:
            case Consts.POS_MENU_TOP_MONTH_10:
            case Consts.POS_MENU_TOP_MONTH_11:
            case Consts.POS_MENU_TOP_MONTH_12:
                return fragments.get(Consts.POS_MENU_TOP_MONTHS).getNextSong(shuffle);
        }
        if (fragments.get(MainActivity.currentPlayingFragment) != null) {
            return fragments.get(MainActivity.currentPlayingFragment).getNextSong(shuffle);
        } else {
            return null;
        }
    }

    public Song getPrevSong() {
        boolean shuffle = SharePrefsUtil.getShuffleStatus();
        // Mirrors getNextSong: month keys use the top-months fragment, unknown keys give null.
        switch (MainActivity.currentPlayingFragment) {
            case Consts.POS_MENU_TOP_MONTH_1:
            case Consts.POS_MENU_TOP_MONTH_2:
            case Consts.POS_MENU_TOP_MONTH_3:
            case Consts.POS_MENU_TOP_MONTH_4:
            case Consts.POS_MENU_TOP_MONTH_5:
            case Consts.POS_MENU_TOP_MONTH_6:
            case Consts.POS_MENU_TOP_MONTH_7:
            case Consts.POS_MENU_TOP_MONTH_8:
            case Consts.POS_MENU_TOP_MONTH_9:
            case Consts.POS_MENU_TOP_MONTH_10:
            case Consts.POS_MENU_TOP_MONTH_11:
            case Consts.POS_MENU_TOP_MONTH_12:
                return fragments.get(Consts.POS_MENU_TOP_MONTHS).getPrevSong(shuffle);
        }
        if (fragments.get(MainActivity.currentPlayingFragment) != null) {
            return fragments.get(MainActivity.currentPlayingFragment).getPrevSong(shuffle);
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is cleared before super.onCreate, so the status bar is visible and
        // can be coloured below.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setSlidingActionBarEnabled(false);
        setContentView(R.layout.hack_drawer_menu_decor);

        // A fresh empty list on every creation, replacing whatever a previous instance left.
        playingList = new ArrayList<Song>();

        changeStatusBarColor(R.color.action_bar_color);

        // Setup Ads
        AdMobAdsUtils.getInstance().addAdViewToTop((RelativeLayout) findViewById(R.id.layoutAdMobTop));
        // The typeAd argument is ignored, so this and the call at the end of onCreate both request
        // an interstitial with bypass off.
        showFullScreenAds(SharePrefsUtil.getShowOpenAppAdsStatus(), false);

        layoutInflater = LayoutInflater.from(this);
        setupViews();
        setupSlidingUpPanel();
        setupMenuDrawerListView();
        setupExtras();

        // mCurrentPosFragment is still -1 here, so home is always shown on creation.
        showFragment(Consts.POS_MENU_HOME, false);

        onNetworkChange = new NetworkReceiver.OnNetworkChange() {
            @Override
            public void onChange(boolean available) {
                if (available) {
                    AdMobAdsUtils.getInstance().onNetworkConnected();
                } else {
                    AdMobAdsUtils.getInstance().onNetworkDisconnected();
                }
            }
        };

        // Created in onCreate, which runs before onPostCreate and onResume register them.
        networkReceiver = new NetworkReceiver(onNetworkChange);
        // playerFragment exists only after setupViews, so the service receiver can be built only
        // at this point.
        broadcastCallback = playerFragment.getCallback();
        broadcastFromService = new BroadcastFromService(broadcastCallback);

        showFullScreenAds(0, false);


    }

    @Override
    protected void onDestroy() {
        // Ad cleanup and clearing the static song state happen before BaseActivity unregisters the
        // receivers.
        AdMobAdsUtils.getInstance().onDestroy();
        playingList = null;
        activeSong = null;
        selectedSongId = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdMobAdsUtils.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobAdsUtils.getInstance().onResume();
        // Refreshes the playing fragment on return so its list reflects changes made while the
        // activity was away; with no playing list (-1) nothing is refreshed.
        if (fragments != null && currentPlayingFragment > -1 && fragments.get(currentPlayingFragment) != null) {
            fragments.get(currentPlayingFragment).notifyDataChange();
        }
    }

    public void openMenu() {
        slidingMenu.showMenu();
    }

    /**
     * Resets every fragment with a key below POS_MENU_MAX except the one whose key exactly equals
     * currentPlayingFragment.
     */
    public void resetFragmentAdapter() {
        // reset adapter
        for (int i = 0; i < Consts.POS_MENU_MAX; i++) {
            // The playing list's fragment is skipped so its list stays intact. Only the exact key
            // is skipped, so for the month keys the top-months fragment is reset too.
            if (i != currentPlayingFragment && fragments.get(i) != null) {
                fragments.get(i).resetAdapter();
            }
        }
    }

    @Override
    public void showFullScreenAds(int typeAd, boolean allowByPass) {
        AdMobAdsUtils.getInstance().displayInterstitialAd(allowByPass);
    }
}
