/*
 * Configures the generic category list for the home menu entry, supplying its menu position,
 * title, a category id of -1 and a fixed background image address.
 */
package com.zenvolio.app.freemusic.fragment.category;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.util.Consts;

public class HomeFragment extends BaseCategoryFragment {

    @Override
    public int getPosition() {
        return Consts.POS_MENU_HOME;
    }

    @Override
    public int getTitle() {
        return R.string.menu_home;
    }

    @Override
    protected int getCateId() {
        return -1;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2805/33379356573_013e4fe419_c_d.jpg";
    }
}
