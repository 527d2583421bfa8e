/*
 * Configures the generic category list for the nonstop category, supplying only its menu position,
 * title, category id and a fixed background image address; loading and display come from
 * BaseCategoryFragment.
 */
package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.util.Consts;

public class NonstopFragment extends BaseCategoryFragment {

    @Override
    public int getPosition() {
        return Consts.POS_MENU_CATE_NONSTOP;
    }

    @Override
    public int getTitle() {
        return R.string.menu_category_nonstop;
    }

    @Override
    protected int getCateId() {
        return Consts.CATE_MENU_CATE_NONSTOP;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2845/33379356453_dcbe3c0619_c_d.jpg";
    }

}
