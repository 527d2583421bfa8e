/*
 * Shows a pager of twelve month tabs, each backed by one TopMonthChildFragment, over a background
 * image loaded with Universal Image Loader. onViewCreated builds the children once into
 * mListTopMonth. That list is the single store that the pager adapter, the page-change listener,
 * resetAdapter and the song navigation all index by month position 0 to 11. Next and previous song
 * requests go to the child whose month matches MainActivity.currentPlayingFragment. A child's data
 * load starts only when its tab is selected, or, for the first tab, when the view is built.
 */
package com.zenvolio.app.freemusic.fragment.top;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenvolio.app.freemusic.AppApplication;
import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.fragment.BaseFragment;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.view.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class TopMonthsFragment extends BaseFragment {
    /**
     * Month codes handed to each child in tab order; index i here is the same i in mListTopMonth
     * and in the adapter's TITLES.
     */
    private final String[] MONTHS = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Kept across view rebuilds; after onViewCreated it holds exactly MONTHS.length children.
     */
    private ArrayList<TopMonthChildFragment> mListTopMonth = new ArrayList<TopMonthChildFragment>();
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    protected ImageView backgroundView;
    protected DisplayImageOptions displayOptions;

    /**
     * With twelve pages and a limit of twelve on each side of the current page, every month page
     * stays loaded once built, so switching tabs does not tear down a child's view.
     */
    private static final int MAX_PAGE_OFF_SCREEN = 12;

    @Override
    public int getTitle() {
        return R.string.menu_top_month;
    }

    /**
     * Playing id POS_MENU_TOP_MONTH_1 + n goes to month index n. Other ids fall through to the
     * base class. mListTopMonth must already be filled by onViewCreated, or get() throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Song getNextSong(boolean isRandom) {
        // The month ids map to the January..December tabs
        switch (MainActivity.currentPlayingFragment) {
            case Consts.POS_MENU_TOP_MONTH_1:
                return mListTopMonth.get(0).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_2:
                return mListTopMonth.get(1).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_3:
                return mListTopMonth.get(2).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_4:
                return mListTopMonth.get(3).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_5:
                return mListTopMonth.get(4).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_6:
                return mListTopMonth.get(5).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_7:
                return mListTopMonth.get(6).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_8:
                return mListTopMonth.get(7).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_9:
                return mListTopMonth.get(8).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_10:
                return mListTopMonth.get(9).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_11:
                return mListTopMonth.get(10).getNextSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_12:
                return mListTopMonth.get(11).getNextSong(isRandom);
            default:
        }
        return super.getNextSong(isRandom);
    }

    /**
     * Mirrors getNextSong with the same id-to-index mapping, but asks the matching child for the
     * previous song; it likewise needs mListTopMonth to be filled.
     */
    @Override
    public Song getPrevSong(boolean isRandom) {
        switch (MainActivity.currentPlayingFragment) {
            case Consts.POS_MENU_TOP_MONTH_1:
                return mListTopMonth.get(0).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_2:
                return mListTopMonth.get(1).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_3:
                return mListTopMonth.get(2).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_4:
                return mListTopMonth.get(3).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_5:
                return mListTopMonth.get(4).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_6:
                return mListTopMonth.get(5).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_7:
                return mListTopMonth.get(6).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_8:
                return mListTopMonth.get(7).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_9:
                return mListTopMonth.get(8).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_10:
                return mListTopMonth.get(9).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_11:
                return mListTopMonth.get(10).getPrevSong(isRandom);
            case Consts.POS_MENU_TOP_MONTH_12:
                return mListTopMonth.get(11).getPrevSong(isRandom);
            default:
        }
        return super.getPrevSong(isRandom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Images are cached on disk, decoded at a power-of-two subsample and held as RGB_565,
        // which uses two bytes per pixel instead of four, keeping the large background lighter in
        // memory.
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top_months, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The children must exist before the adapter is set, because getItem reads them from
        // mListTopMonth by position. They are made once: a view made again keeps the same twelve,
        // which the pager finds again in the child fragment manager.
        for (int i = mListTopMonth.size(); i < MONTHS.length; i++) {
            mListTopMonth.add(i, TopMonthChildFragment.getInstance(MONTHS[i]));
        }

        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        adapter = new MyPagerAdapter(this.getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(MAX_PAGE_OFF_SCREEN);
        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab starts that month's request, since the position equals the month
                // index; for example, moving to the fourth tab calls startRequest on child 3.
                mListTopMonth.get(position).startRequest();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        backgroundView = (ImageView) view.findViewById(R.id.imgBackground);
        ImageLoader.getInstance().displayImage(getBackgroundUrl(), backgroundView, displayOptions, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The fade-in starts only once the bitmap has arrived, so the background appears
                // gradually instead of all at once.
                Animation anim = AnimationUtils.loadAnimation(AppApplication.applicationContext, R.anim.fade_in);
                backgroundView.setAnimation(anim);
                anim.start();
            }
        });

        // The pager opens on position 0 without firing onPageSelected, so January's request is
        // started here.
        mListTopMonth.get(0).startRequest();
    }

    @Override
    public int getPosition() {
        return Consts.POS_MENU_TOP_MONTHS;
    }

    @Override
    public void resetAdapter() {
        // An empty list means onViewCreated has not run yet and there is nothing to reset; once
        // filled, the list always holds twelve children, so the loop's indexes are in range.
        if (mListTopMonth.size() == 0) {
            return;
        }

        for (int i = 0; i < MONTHS.length; i++) {
            mListTopMonth.get(i).resetAdapter();
        }
    }

    /**
     * Serves the prebuilt children by position and labels each tab with the month name at the same
     * index; the page count comes from TITLES, which must stay as long as MONTHS.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private final int[] TITLES = {R.string.january, R.string.february, R.string.march, R.string.april,
                R.string.may, R.string.june, R.string.july, R.string.august,
                R.string.september, R.string.october, R.string.november, R.string.december};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives the January string, and position 11 gives December.
            return getResources().getString(TITLES[position]);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing child instead of making a new one, so the fragment the pager
            // shows is the same object that getNextSong and resetAdapter reach.
            return mListTopMonth.get(position);
        }
    }

    /**
     * Subclasses can override this to change the background image that onViewCreated loads.
     */
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2903/33379356963_5a078149e0_c_d.jpg";
    }
}
