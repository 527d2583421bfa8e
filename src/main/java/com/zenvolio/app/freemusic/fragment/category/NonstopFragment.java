package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;

public class NonstopFragment extends BaseCategoryFragment {

    @Override
    public int getPosition() {
        return 2;
    }

    @Override
    public int getTitle() {
        return R.string.menu_category_nonstop;
    }

    @Override
    protected int getCateId() {
        return 1;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2845/33379356453_dcbe3c0619_c_d.jpg";
    }

}
