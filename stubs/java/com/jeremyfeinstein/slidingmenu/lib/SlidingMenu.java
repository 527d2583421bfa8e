/*
 * Stand-in for the SlidingMenu library (no registry serves it): own code written from this app's
 * calls. A frame that holds the content and, above it at the left, the menu ("behind") view at
 * the behind width. Showing the menu makes it visible and tells the opened listener; showing the
 * content hides it and tells the closed listener. With sliding enabled, a drag from the left
 * margin opens the menu, and a touch outside the open menu closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    private View mContent;
    private View mMenu;
    private int mBehindWidth;
    private boolean mSlidingEnabled = true;
    private float mDownX = -1;
    private OnOpenedListener mOnOpenedListener;
    private OnClosedListener mOnClosedListener;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public SlidingMenu(Context context) {
        super(context);
        mBehindWidth = (int) (260 * getResources().getDisplayMetrics().density);
    }

    public void setContent(View content) {
        if (mContent != null) removeView(mContent);
        mContent = content;
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        if (mMenu != null) removeView(mMenu);
        mMenu = menu;
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setBehindWidthRes(int res) {
        mBehindWidth = getResources().getDimensionPixelSize(res);
        if (mMenu != null) mMenu.getLayoutParams().width = mBehindWidth;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOnOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return mMenu != null && mMenu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        if (mMenu == null || isMenuShowing()) return;
        mMenu.setVisibility(VISIBLE);
        mMenu.bringToFront();
        if (mOnOpenedListener != null) mOnOpenedListener.onOpened();
    }

    public void showContent() {
        if (!isMenuShowing()) return;
        mMenu.setVisibility(GONE);
        if (mOnClosedListener != null) mOnClosedListener.onClosed();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float margin = 24 * getResources().getDisplayMetrics().density;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isMenuShowing() && event.getX() > mBehindWidth) {
                showContent();
                return true;
            }
            mDownX = mSlidingEnabled && event.getX() < margin ? event.getX() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mDownX >= 0 && event.getX() - mDownX > margin) {
            mDownX = -1;
            showMenu();
            return true;
        }
        return false;
    }
}
