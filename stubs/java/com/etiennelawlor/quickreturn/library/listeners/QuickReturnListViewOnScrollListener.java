/*
 * Stand-in for the QuickReturn library (no registry serves it): own code written from this app's
 * calls. Scrolling a list down slides the footer out by up to the minimum footer translation,
 * scrolling up brings it back; when snappable, it settles fully in or out once the scroll stops.
 * Every scroll event also reaches the extra listeners.
 */
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;
import android.widget.AbsListView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;

import java.util.ArrayList;
import java.util.List;

public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {
    private final View mFooter;
    private final int mMinFooterTranslation;
    private final boolean mIsSnappable;
    private final List<AbsListView.OnScrollListener> mExtraListeners = new ArrayList<>();
    private int mPrevScrollY = -1;

    private QuickReturnListViewOnScrollListener(Builder builder) {
        mFooter = builder.mFooter;
        mMinFooterTranslation = builder.mMinFooterTranslation;
        mIsSnappable = builder.mIsSnappable;
    }

    public void registerExtraOnScrollListener(AbsListView.OnScrollListener listener) {
        mExtraListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : mExtraListeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
        if (mIsSnappable && mFooter != null && scrollState == SCROLL_STATE_IDLE) {
            float translation = mFooter.getTranslationY();
            mFooter.setTranslationY(translation > mMinFooterTranslation / 2f ? mMinFooterTranslation : 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : mExtraListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        View first = view.getChildAt(0);
        if (first == null || mFooter == null) return;
        int scrollY = firstVisibleItem * first.getHeight() - first.getTop();
        if (mPrevScrollY >= 0) {
            float translation = mFooter.getTranslationY() + scrollY - mPrevScrollY;
            mFooter.setTranslationY(Math.max(0, Math.min(mMinFooterTranslation, translation)));
        }
        mPrevScrollY = scrollY;
    }

    public static class Builder {
        private View mFooter;
        private int mMinFooterTranslation;
        private boolean mIsSnappable;

        /**
         * The type is ignored in this stub, which only ever handles a footer. The QuickReturn
         * library's builder keeps the type to choose between a header, a footer or both.
         */
        public Builder(QuickReturnViewType type) {
        }

        public Builder footer(View footer) {
            mFooter = footer;
            return this;
        }

        public Builder minFooterTranslation(int translation) {
            mMinFooterTranslation = translation;
            return this;
        }

        public Builder isSnappable(boolean snappable) {
            mIsSnappable = snappable;
            return this;
        }

        public QuickReturnListViewOnScrollListener build() {
            return new QuickReturnListViewOnScrollListener(this);
        }
    }
}
