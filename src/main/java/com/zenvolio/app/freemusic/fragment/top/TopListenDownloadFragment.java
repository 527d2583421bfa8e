/*
 * Hosts the top-listened and top-downloaded lists as two swipeable tabs. onViewCreated fills
 * mListTop with both children, and MyPagerAdapter hands them out by index with titles from TITLES
 * in the same order. Previous and next song requests go to the child whose position constant
 * equals the static MainActivity.currentPlayingFragment. resetAdapter is passed on to every child.
 */
package com.zenvolio.app.freemusic.fragment.top;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.fragment.BaseFragment;
import com.zenvolio.app.freemusic.fragment.category.BaseCategoryFragment;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class TopListenDownloadFragment extends BaseFragment {

    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    private ViewPager pager;
    /**
     * Index 0 is the listen list and index 1 the download list; the prev/next routing and the tab
     * titles rely on that order.
     */
    private ArrayList<BaseCategoryFragment> mListTop = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top_months, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The list is filled only once the view exists, so the routing methods must not run before
        // this, or get(0) fails on the empty list.
        mListTop.add(new TopListenFragment());
        mListTop.add(new TopDownloadFragment());

        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getChildFragmentManager());

        pager.setAdapter(adapter);

        // This is 4 dp in pixels for this screen, for example 12 px at a density of 3.0, truncated
        // to an int.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);
    }

    @Override
    public int getTitle() {
        return R.string.menu_top;
    }

    @Override
    public Song getPrevSong(boolean isRandom) {
        // TOP_LISTEN maps to the first child and TOP_DOWNLOAD to the second, matching what each
        // child returns from getPosition; any other value uses the base behaviour.
        if (MainActivity.currentPlayingFragment == Consts.POS_MENU_TOP_LISTEN)
            return mListTop.get(0).getPrevSong(isRandom);
        if (MainActivity.currentPlayingFragment == Consts.POS_MENU_TOP_DOWNLOAD)
            return mListTop.get(1).getPrevSong(isRandom);
        return super.getPrevSong(isRandom);
    }

    @Override
    public Song getNextSong(boolean isRandom) {
        if (MainActivity.currentPlayingFragment == Consts.POS_MENU_TOP_LISTEN)
            return mListTop.get(0).getNextSong(isRandom);
        if (MainActivity.currentPlayingFragment == Consts.POS_MENU_TOP_DOWNLOAD)
            return mListTop.get(1).getNextSong(isRandom);
        return super.getNextSong(isRandom);
    }

    @Override
    public int getPosition() {
        // Returns -1 rather than a menu position constant; each child reports its own position.
        return -1;
    }

    @Override
    public void resetAdapter() {
        if (mListTop.size() == 0) return;
        for (int i = 0; i < mListTop.size(); i++) {
            mListTop.get(i).resetAdapter();
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length sets the tab count to 2, so mListTop must hold two fragments for
         * getItem.
         */
        private final int[] TITLES = {R.string.menu_top_listen, R.string.menu_top_download};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when a tab's fragment is not already attached,
            // and it receives the prebuilt instance from mListTop.
            return mListTop.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(TITLES[position]);
        }

    }
}
