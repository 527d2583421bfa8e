package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;

/**
 * Category 4, at position 8. The position is compared with MainActivity.currentPlayingFragment.
 */
public class ChinaMixFragment extends BaseCategoryFragment {

    @Override
    protected int getCateId() {
        return 4;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2852/34190215255_d8c929165d_c_d.jpg";
    }

    @Override
    public int getPosition() {
        return 8;
    }

    @Override
    public int getTitle() {
        return R.string.menu_category_china_mix;
    }
}
