/*
 * Layout wrapper that inflates menu_header into itself from each constructor and adds no behavior
 * beyond that layout.
 */
package com.zenvolio.app.freemusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenvolio.app.freemusic.R;

public class HeaderMenuItem extends RelativeLayout {
    public HeaderMenuItem(Context context) {
        super(context);
        init();
    }

    public HeaderMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot set to true adds the inflated views as children of this RelativeLayout, so
        // the layout's root is nested inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.menu_header, this, true);
    }
}
