/*
 * Supplies the navigation drawer with a fixed list of section headers and entries, built once in
 * the constructor, and draws each row from a recycled view. getView fills a ViewHolder on first
 * inflation. It then shows the title field for a header or the subtitle field for an entry, and
 * colours the row at selectedPos. The adapter does not refresh itself when selectedPos changes.
 */
package com.zenvolio.app.freemusic.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.obj.MenuDrawerItem;

import java.util.ArrayList;

public class MenuDrawerAdapter extends ArrayAdapter<MenuDrawerItem> {
    private LayoutInflater mInflater;
    private ArrayList<MenuDrawerItem> mListMenuItem;
    /**
     * Index into mListMenuItem of the highlighted row, starting on the first header. A value
     * outside 0 to 16 simply highlights nothing.
     */
    public int selectedPos = 0;

    public MenuDrawerAdapter(Context context) {
        // The base adapter gets no backing list; getCount and getItem are overridden to read
        // mListMenuItem instead.
        super(context, 0);
        mInflater = LayoutInflater.from(context);
        mListMenuItem = new ArrayList<>();
        // Headers are flagged true and sit at positions 0, 9 and 13, with 17 items in all.
        // Inserting or removing an item shifts every later position.
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_category, true));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_home, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_category_nonstop, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_category_nonstop_viet_mix, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_category_electro_house, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_category_viet_nam_dj_producer, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_category_dance_trance, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_category_dubstep, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_category_china_mix, false));

        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_top, true));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_top_listen, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_top_download, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_top_month, false));

        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_personal, true));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_personal_favorite, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.menu_personal_download, false));
        mListMenuItem.add(new MenuDrawerItem(-1, R.string.title_setting_fragment, false));
    }


    @Override
    public int getCount() {
        return mListMenuItem.size();
    }

    @Override
    public MenuDrawerItem getItem(int position) {
        return mListMenuItem.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled. The holder kept in its tag spares
        // repeated findViewById calls on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_grid_menu, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.subTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
            holder.topDivider = convertView.findViewById(R.id.topDivider);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Every visibility is set in both branches because a recycled view may last have shown the
        // other kind of row. The icon and top divider are hidden either way.
        if (mListMenuItem.get(position).isParentMenu) {
            holder.icon.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.subTitle.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
            holder.title.setText(mListMenuItem.get(position).title);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.subTitle.setText(mListMenuItem.get(position).title);
        }
        // The selected colour wins over the header and entry backgrounds. For example, with
        // selectedPos 1 the Home row is coloured and header 0 keeps no background.
        if (selectedPos == position) {
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_menu_selected));
        } else {
            if (mListMenuItem.get(position).isParentMenu)
                convertView.setBackgroundResource(0);
            else
                convertView.setBackgroundResource(R.drawable.bg_img_grid_item);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // True for every index in range, so headers report as enabled just as entries do.
        return position > -1 && mListMenuItem.size() > position;
    }

    /**
     * Caches the four child views of a row so rebinding skips the lookups.
     */
    static class ViewHolder {
        ImageView icon;
        TextView subTitle;
        TextView title;
        View topDivider;
    }

}
