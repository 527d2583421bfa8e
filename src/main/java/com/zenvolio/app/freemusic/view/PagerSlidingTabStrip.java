package com.zenvolio.app.freemusic.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: the served com.astuetz strip with the constructors that inflation needs.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
