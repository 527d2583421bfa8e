/*
 * Base screen that hosts a sliding left menu, a sliding-up player panel and a set of content
 * fragments keyed by menu position, showing one at a time. A subclass must call setupViews after
 * setContentView, and in onCreate must create networkReceiver and broadcastFromService.
 * onPostCreate registers the service and notification receivers until onDestroy, while the network
 * receiver is registered in onResume and unregistered in onPause. The back key walks a fixed order
 * of closing steps before it reaches the home fragment and finally asks the service to stop.
 */
package com.zenvolio.app.freemusic.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.adapter.MenuDrawerAdapter;
import com.zenvolio.app.freemusic.fragment.BaseFragment;
import com.zenvolio.app.freemusic.fragment.PlayerFragment;
import com.zenvolio.app.freemusic.fragment.SearchFragment;
import com.zenvolio.app.freemusic.fragment.SettingsFragment;
import com.zenvolio.app.freemusic.fragment.category.ChinaMixFragment;
import com.zenvolio.app.freemusic.fragment.category.DanceTranceFragment;
import com.zenvolio.app.freemusic.fragment.category.DownloadedFragment;
import com.zenvolio.app.freemusic.fragment.category.DubStepFragment;
import com.zenvolio.app.freemusic.fragment.category.ElectroHouseFragment;
import com.zenvolio.app.freemusic.fragment.category.FavoriteFragment;
import com.zenvolio.app.freemusic.fragment.category.HomeFragment;
import com.zenvolio.app.freemusic.fragment.category.NonstopFragment;
import com.zenvolio.app.freemusic.fragment.category.NonstopVietMixFragment;
import com.zenvolio.app.freemusic.fragment.category.VietNamDjProducerFragment;
import com.zenvolio.app.freemusic.fragment.top.TopDownloadFragment;
import com.zenvolio.app.freemusic.fragment.top.TopListenFragment;
import com.zenvolio.app.freemusic.fragment.top.TopMonthsFragment;
import com.zenvolio.app.freemusic.receiver.BroadcastFromService;
import com.zenvolio.app.freemusic.receiver.NetworkReceiver;
import com.zenvolio.app.freemusic.service.PlayMusicService;
import com.zenvolio.app.freemusic.util.AdMobAdsUtils;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;
import com.zenvolio.app.freemusic.view.CustomActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends SlidingActivity {

    /**
     * Inflated in setupViews and used as the view behind the sliding menu; its rows are indexed by
     * the same positions as the fragments map.
     */
    protected ListView menuDrawerList;
    protected MenuDrawerAdapter menuDrawerAdapter;
    protected LayoutInflater layoutInflater;

    protected SlidingUpPanelLayout slidingUpPanel;
    protected PlayerFragment playerFragment;

    /**
     * Static, so it is shared by every instance: the menu key whose list is the source of
     * playback, or -1 when none is.
     */
    public static int currentPlayingFragment = -1;
    /**
     * Key of the fragment on screen; -1 before the first showFragment, so that first call never
     * hits the already-current early return.
     */
    public int mCurrentPosFragment = -1;
    /**
     * Fragments keyed by menu position; stays null until setupViews, so showFragment or a back
     * press before that would fail.
     */
    protected SparseArray<BaseFragment> fragments;

    protected NetworkReceiver.OnNetworkChange onNetworkChange;
    protected NetworkReceiver networkReceiver;

    protected BroadcastFromService broadcastFromService;
    protected BroadcastFromService.OnReceiverBroadcastFromService broadcastCallback;

    protected SlidingMenu slidingMenu;
    private CustomActionBar.OnActionBarClick mOnActionBarClick;
    public CustomActionBar mCustomActionBar;

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to views inflated
        // from this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Looks views up by id, so it must run after setContentView. It also creates playerFragment
     * and the fragments map, which the subclass's panel setup and receivers rely on.
     */
    protected void setupViews() {
        slidingUpPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout2);

        // Inflated with no parent because the sliding menu takes it as its behind view.
        menuDrawerList = (ListView) LayoutInflater.from(this).inflate(R.layout.list_view_sliding_menu, null);
        setBehindContentView(menuDrawerList);

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.LEFT);
        // Margin mode lets only a swipe from the screen edge open the menu, leaving swipes in the
        // content to the fragments.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBehindWidthRes(R.dimen.menu_slider_width);
        // The status bar takes the menu colour while the menu is open and returns to the action
        // bar colour when it closes.
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                changeStatusBarColor(R.color.sliding_menu_color);
            }
        });
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                changeStatusBarColor(R.color.action_bar_color);
            }
        });

        menuDrawerAdapter = new MenuDrawerAdapter(this);
        menuDrawerList.setAdapter(menuDrawerAdapter);
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customActionBar);
        mOnActionBarClick = new CustomActionBar.OnActionBarClick() {
            @Override
            public void onMenuClick() {
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                } else {
                    slidingMenu.showMenu();
                }
            }

            @Override
            public void onSearchClick() {
                // The search icon's selected state records whether the search bar is open; the
                // back key handler reads it to decide whether to close search.
                mCustomActionBar.mImgSearch.setSelected(!mCustomActionBar.mImgSearch.isSelected());
                if (mCustomActionBar.mImgSearch.isSelected()) {
                    mCustomActionBar.showSearch();
                } else {
                    mCustomActionBar.hideSearch();
                }
            }

            @Override
            public void onStartSearch(String searchString) {
                ((SearchFragment) fragments.get(Consts.POS_MENU_SEARCH)).setSearchString(searchString);
                // If search is already the current key, showFragment returns at once, so only the
                // setSearchString call above acts on the new query.
                showFragment(Consts.POS_MENU_SEARCH, false);
            }
        };
        mCustomActionBar.setOnActionBarClick(mOnActionBarClick);

        // Kept out of the fragments map; the subclass places it in the sliding-up panel rather
        // than the content area.
        playerFragment = new PlayerFragment();

        // Each put uses a separate key; keys equal to or above POS_MENU_MAX are skipped by the
        // hide loop in showFragment.
        fragments = new SparseArray<BaseFragment>();
        fragments.put(Consts.POS_MENU_HOME, new HomeFragment());
        fragments.put(Consts.POS_MENU_CATE_NONSTOP, new NonstopFragment());
        fragments.put(Consts.POS_MENU_CATE_ELECTRO_HOUSE, new ElectroHouseFragment());
        fragments.put(Consts.POS_MENU_CATE_NONSTOP_VIET_MIX, new NonstopVietMixFragment());
        fragments.put(Consts.POS_MENU_CATE_VIETNAM_DJ_PRODUCER, new VietNamDjProducerFragment());
        fragments.put(Consts.POS_MENU_CATE_CHINA_MIX, new ChinaMixFragment());
        fragments.put(Consts.POS_MENU_CATE_DANCE_TRANCE, new DanceTranceFragment());
        fragments.put(Consts.POS_MENU_CATE_DUBSTEP, new DubStepFragment());
        fragments.put(Consts.POS_MENU_TOP_MONTHS, new TopMonthsFragment());
        fragments.put(Consts.POS_MENU_SETTING, new SettingsFragment());
        fragments.put(Consts.POS_MENU_SEARCH, new SearchFragment());
        fragments.put(Consts.POS_MENU_TOP_DOWNLOAD, new TopDownloadFragment());
        fragments.put(Consts.POS_MENU_TOP_LISTEN, new TopListenFragment());
        fragments.put(Consts.POS_MENU_PERSONAL_FAVORITE, new FavoriteFragment());
        fragments.put(Consts.POS_MENU_PERSONAL_DOWNLOAD, new DownloadedFragment());


    }

    @SuppressLint("NewApi")
    public void changeStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * Empty hook that MainActivity calls after its own setup.
     */
    protected void setupExtras() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On a notification-destroy action it broadcasts a pause, then a service destroy, then closes
     * the activity, so playback is told to pause before the service is told to stop.
     */
    protected BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Consts.Actions.ACTION_NOTIFICATION_DESTROY)) {
                sendBroadcast(new Intent(Consts.Actions.ACTION_USER_PAUSE));
                sendBroadcast(new Intent(Consts.Actions.ACTION_DESTROY_SERVICE));
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        unregisterReceiver(notificationReceiver);
        unregisterReceiver(broadcastFromService);
        // commit writes synchronously, so the inactive flag is stored before the activity is torn
        // down.
        SharePrefsUtil.getSharePrefs().edit().putBoolean(PlayMusicService.IS_APP_ACTIVE, false).commit();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // we listen the back key. If the panel is expanded, it will be
        // collapsed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An anchored panel counts as open too, so a back press from either state collapses it
            // before anything else is tried.
            if (slidingUpPanel != null
                    && (slidingUpPanel.getPanelState() == PanelState.EXPANDED || slidingUpPanel
                    .getPanelState() == PanelState.ANCHORED)) {
                slidingUpPanel.setPanelState(PanelState.COLLAPSED);
                return true;
            } else if (slidingMenu.isMenuShowing()) {
                slidingMenu.showContent();
                return true;
            } else if (mCustomActionBar.mImgSearch.isSelected()) {
                mCustomActionBar.hideSearch();
                return true;
            } else if (mCurrentPosFragment != Consts.POS_MENU_HOME) {
                showFragment(Consts.POS_MENU_HOME, false);
                return true;
            } else {
                sendBroadcast(new Intent(Consts.Actions.ACTION_DESTROY_SERVICE));
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the network receiver is only registered
        // while the activity is in the foreground.
        unregisterReceiver(networkReceiver);
        super.onPause();
    }

    /**
     * The notification and service receivers are registered once, after the subclass's onCreate
     * has built them, and stay registered until onDestroy.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Actions.ACTION_SERVICE_BUFFED);
        filter.addAction(Consts.Actions.ACTION_SERVICE_PREPARE);
        filter.addAction(Consts.Actions.ACTION_SERVICE_PREPARE_ERROR);
        filter.addAction(Consts.Actions.ACTION_SERVICE_PREPARED_SUCC);
        filter.addAction(Consts.Actions.ACTION_SERVICE_START_PLAY);
        filter.addAction(Consts.Actions.ACTION_SERVICE_PAUSE_PLAY);
        filter.addAction(Consts.Actions.ACTION_SERVICE_RESUME_PLAY);
        filter.addAction(Consts.Actions.ACTION_SERVICE_DESTROY);
        filter.addAction(Consts.Actions.ACTION_SERVICE_PLAY_FINISH);
        filter.addAction(Consts.Actions.ACTION_SERVICE_SEEK_COMPLETE);
        filter.addAction(Consts.Actions.ACTION_SERVICE_REPEAT);
        filter.addAction(Consts.Actions.ACTION_CHANGE_SCHEDULE_STATUS);
        filter.addAction(Consts.Actions.ACTION_NOTIFICATION_NEXT);
        filter.addAction(Consts.Actions.ACTION_NOTIFICATION_PREV);

        // broadcastFromService must already be created by the subclass's onCreate, which runs
        // before onPostCreate.
        registerReceiver(broadcastFromService, filter);

        // register app receiver
        registerReceiver(notificationReceiver, new IntentFilter(Consts.Actions.ACTION_NOTIFICATION_DESTROY));
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter networkFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // The network receiver is registered on every resume.
        registerReceiver(networkReceiver, networkFilter);
        SharePrefsUtil.getSharePrefs().edit().putBoolean(PlayMusicService.IS_APP_ACTIVE, true).commit();
        startService(new Intent(BaseActivity.this, PlayMusicService.class));
    }

    public void setTitleActionBar(int titleId) {
        // Ids of zero or below are ignored, so a fragment with no title leaves the previous title
        // in place.
        if (titleId > 0) {
            mCustomActionBar.mTvTitle.setText(titleId);
        }
    }

    public void showFragment(int position, boolean addToStack) {
        // Nothing happens for a key with no fragment or for the key already on screen. Otherwise
        // the fragment is refreshed, titled, added on first use, shown, and every other added
        // fragment below POS_MENU_MAX is hidden in the same transaction.
        if (fragments.get(position) != null) {
            if (mCurrentPosFragment == position) {
                return;
            }
            mCurrentPosFragment = position;

            // The search bar closes when the user moves to any fragment other than search.
            if (mCurrentPosFragment != Consts.POS_MENU_SEARCH) {
                mCustomActionBar.hideSearch();
            }

            BaseFragment fragment = fragments.get(position);
            fragment.notifyDataChange();
            setTitleActionBar(fragment.getTitle());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // A fragment is added only once and afterwards just shown, because adding an
            // already-added fragment throws an IllegalStateException.
            if (!fragment.isAdded()) {
                transaction.add(R.id.parentLayout, fragment);
            }
            transaction.show(fragment);

            // A key added at or above POS_MENU_MAX would never be hidden.
            for (int i = 0; i < Consts.POS_MENU_MAX; i++) {
                if (i != position && fragments.get(i) != null
                        && fragments.get(i).isAdded()) {
                    transaction.hide(fragments.get(i));
                }
            }

            if (addToStack) {
                // With addToStack true the whole show/hide transaction goes on the back stack;
                // every call in this code passes false.
                transaction.addToBackStack(null);
            }
            // commit schedules the transaction, so the fragment changes take effect later on the
            // main thread, not before this method returns.
            transaction.commit();

            // Search moves the highlight regardless of what isEnabled reports for it.
            if (menuDrawerAdapter.isEnabled(position) || position == Consts.POS_MENU_SEARCH) { // only Change
                // select
                // position in
                // sliding menu
                menuDrawerAdapter.selectedPos = position;
                menuDrawerAdapter.notifyDataSetChanged();
            }

            // Every successful switch asks for an interstitial with bypass off; typeAd is not used
            // by either implementation here.
            showFullScreenAds(1, false); // Open Full Screen Ads (only for AdMob)
        }
    }

    /**
     * typeAd is ignored; only allowByPass reaches the ad helper.
     */
    public void showFullScreenAds(int typeAd, boolean allowByPass) {
        AdMobAdsUtils.getInstance().displayInterstitialAd(allowByPass);
    }

    public void showMessage(final int id) {
        // id is a string resource id; the toast is centred on screen.
        Toast toast = Toast.makeText(this, getResources().getString(id),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
