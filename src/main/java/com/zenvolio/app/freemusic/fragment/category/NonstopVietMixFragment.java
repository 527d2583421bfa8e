/*
 * Configures the generic category list for the nonstop Viet mix category, supplying only its menu
 * position, title, category id and a fixed background image address; loading and display come from
 * BaseCategoryFragment.
 */
package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.util.Consts;

public class NonstopVietMixFragment extends BaseCategoryFragment {
    @Override
    public int getPosition() {
        return Consts.POS_MENU_CATE_NONSTOP_VIET_MIX;
    }

    @Override
    public int getTitle() {
        return R.string.menu_category_nonstop_viet_mix;
    }

    @Override
    protected int getCateId() {
        return Consts.CATE_MENU_CATE_NONSTOP_VIET_MIX;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2932/34190214515_98c0937be5_o_d.jpg";
    }
}
