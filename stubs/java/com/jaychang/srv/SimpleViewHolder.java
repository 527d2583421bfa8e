/*
 * Stand-in for the SimpleRecyclerView library (no registry serves it): the view holder of a cell.
 */
package com.jaychang.srv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
