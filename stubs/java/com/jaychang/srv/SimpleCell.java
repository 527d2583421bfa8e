/*
 * Stand-in for the SimpleRecyclerView library (no registry serves it): own code written from this
 * app's calls. One row of a SimpleRecyclerView: its item, layout, view holder and binding.
 */
package com.jaychang.srv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimpleCell {
    private final Object mItem;

    public SimpleCell(Object item) {
        mItem = item;
    }

    public Object getItem() {
        return mItem;
    }

    /**
     * The cell's stable id.
     */
    protected abstract long getItemId();

    protected abstract int getLayoutRes();

    protected abstract SimpleViewHolder onCreateViewHolder(ViewGroup parent, View cellView);

    protected abstract void onBindViewHolder(SimpleViewHolder viewHolder, int position, Context context, Object payload);
}
