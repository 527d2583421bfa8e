package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;

/**
 * Category 5, at position 6. The position is compared with MainActivity.currentPlayingFragment.
 */
public class DanceTranceFragment extends BaseCategoryFragment {

    @Override
    protected int getCateId() {
        return 5;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2950/33379356873_5645fe84a8_c_d.jpg";
    }

    @Override
    public int getPosition() {
        return 6;
    }

    @Override
    public int getTitle() {
        return R.string.menu_category_dance_trance;
    }
}
