package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;

public class NonstopVietMixFragment extends BaseCategoryFragment {
    @Override
    public int getPosition() {
        return 3;
    }

    @Override
    public int getTitle() {
        return R.string.menu_category_nonstop_viet_mix;
    }

    @Override
    protected int getCateId() {
        return 2;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2932/34190214515_98c0937be5_o_d.jpg";
    }
}
