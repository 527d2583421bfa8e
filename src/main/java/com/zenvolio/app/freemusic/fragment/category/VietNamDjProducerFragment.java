/*
 * Configures the generic category list for the Viet Nam DJ producer category, supplying only its
 * menu position, title, category id and a fixed background image address; loading and display come
 * from BaseCategoryFragment.
 */
package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.util.Consts;

public class VietNamDjProducerFragment extends BaseCategoryFragment {

    @Override
    public int getPosition() {
        return Consts.POS_MENU_CATE_VIETNAM_DJ_PRODUCER;
    }

    @Override
    public int getTitle() {
        return R.string.menu_category_viet_nam_dj_producer;
    }

    @Override
    protected int getCateId() {
        return Consts.CATE_MENU_CATE_VIETNAM_DJ_PRODUCER;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2856/34190214245_d59d32247a_c_d.jpg";
    }

}
