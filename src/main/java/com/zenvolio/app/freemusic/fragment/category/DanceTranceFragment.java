/*
 * Fills in the shared category list for one category: its category id for requests and cache
 * filtering, a fixed background image address, its menu position and title resource. All list
 * behavior is inherited.
 */
package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.util.Consts;

/**
 * The position is compared with MainActivity.currentPlayingFragment.
 */
public class DanceTranceFragment extends BaseCategoryFragment {

    @Override
    protected int getCateId() {
        return Consts.CATE_MENU_CATE_DANCE_TRANCE;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2950/33379356873_5645fe84a8_c_d.jpg";
    }

    @Override
    public int getPosition() {
        return Consts.POS_MENU_CATE_DANCE_TRANCE;
    }

    @Override
    public int getTitle() {
        return R.string.menu_category_dance_trance;
    }
}
