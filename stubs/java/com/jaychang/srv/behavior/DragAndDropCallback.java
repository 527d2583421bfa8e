/*
 * Stand-in for the SimpleRecyclerView library (no registry serves it): told when a dragged cell
 * is dropped, once the cells are already in their new order.
 */
package com.jaychang.srv.behavior;

import android.view.View;

import com.jaychang.srv.SimpleRecyclerView;

public interface DragAndDropCallback<T> {
    void onCellDropped(SimpleRecyclerView simpleRecyclerView, View dropView, T item, int fromPosition, int toPosition);
}
