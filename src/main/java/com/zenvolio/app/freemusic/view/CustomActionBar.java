/*
 * Action bar with a title, a search icon, a menu icon and a search field that starts out hidden.
 * Icon clicks are only forwarded to OnActionBarClick. The bar does not switch modes by itself, so
 * the listener decides when to call the public showSearch and hideSearch. The keyboard search
 * action hides the keyboard, then either closes search on empty input or passes the keyword to
 * onStartSearch. setOnActionBarClick must be called before any click or search action, because the
 * listener is used without a null check.
 */
package com.zenvolio.app.freemusic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.app.freemusic.R;

public class CustomActionBar extends RelativeLayout implements View.OnClickListener {
    public ImageView mImgSearch;
    public ImageView mImgMenu;
    public TextView mTvTitle;
    public EditText mEdtSearch;
    /**
     * Null until setOnActionBarClick is called.
     */
    private OnActionBarClick mOnActionBarClick;

    public CustomActionBar(Context context) {
        super(context);
        init();
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_action_bar_button, this, true);

        mImgSearch = (ImageView) findViewById(R.id.imgSearch);
        mImgMenu = (ImageView) findViewById(R.id.imgMenu);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mEdtSearch = (EditText) findViewById(R.id.edtSearch);

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed. Returning false lets other editor actions
                // keep their default handling.
                switch (actionId) {   // input method action
                    case EditorInfo.IME_ACTION_SEARCH:

                        String keyword = mEdtSearch.getText().toString();

                        // Hide keyboard
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);

                        // An empty keyword closes search without calling the listener. A keyword
                        // of only spaces, such as " ", is not empty and is passed on.
                        if (TextUtils.isEmpty(keyword)) {
                            hideSearch();
                            return true;
                        }

                        mOnActionBarClick.onStartSearch(keyword);

                        return true;
                }
                return false;
            }
        });

        mImgSearch.setOnClickListener(this);
        mImgMenu.setOnClickListener(this);
    }

    public void hideSearch() {
        // Undoes each change showSearch makes: icon, title, selected state and field visibility.
        mImgSearch.setImageResource(R.drawable.ic_search);
        mTvTitle.setVisibility(VISIBLE);
        mImgSearch.setSelected(false);

        // Clearing the text means the next showSearch starts with an empty field.
        mEdtSearch.setText("");
        mEdtSearch.setVisibility(GONE);

        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSearch:
                mOnActionBarClick.onSearchClick();

                // A search click always drops the menu icon's selected state.
                mImgMenu.setSelected(false);
                break;
            case R.id.imgMenu:
                mOnActionBarClick.onMenuClick();

                // Toggles on each click, so two menu clicks leave the icon unselected again.
                mImgMenu.setSelected(!mImgMenu.isSelected());
                break;
        }
    }


    public void setActionBarTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setOnActionBarClick(OnActionBarClick onActionBarClick) {
        mOnActionBarClick = onActionBarClick;
    }

    /**
     * Requesting focus after making the field visible sends typed keys to the search field.
     */
    public void showSearch() {
        mImgSearch.setSelected(true);
        mImgSearch.setImageResource(R.drawable.ic_close);
        mTvTitle.setVisibility(GONE);
        mEdtSearch.setVisibility(VISIBLE);
        ((InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, 0);

        mEdtSearch.requestFocus();
    }

    /**
     * Implemented by the host screen, and the only channel through which the bar reports user
     * actions.
     */
    public interface OnActionBarClick {
        public void onStartSearch(String keyword);

        public void onSearchClick();

        public void onMenuClick();
    }
}
