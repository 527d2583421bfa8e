package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;

public class VietNamDjProducerFragment extends BaseCategoryFragment {

    @Override
    public int getPosition() {
        return 5;
    }

    @Override
    public int getTitle() {
        return R.string.menu_category_viet_nam_dj_producer;
    }

    @Override
    protected int getCateId() {
        return 6;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2856/34190214245_d59d32247a_c_d.jpg";
    }

}
