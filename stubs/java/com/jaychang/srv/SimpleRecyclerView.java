/*
 * Stand-in for the SimpleRecyclerView library (no registry serves it): own code written from this
 * app's calls. A vertical RecyclerView of SimpleCells; with drag and drop enabled, pressing a
 * cell's handle view starts a drag that moves the cell, and the drop is reported with the cells
 * already in their new order.
 */
package com.jaychang.srv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaychang.srv.behavior.DragAndDropCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleRecyclerView extends RecyclerView {
    private final List<SimpleCell> mCells = new ArrayList<>();
    private int mHandleId;
    private ItemTouchHelper mTouchHelper;

    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub always uses a vertical linear layout and reads nothing from attrs, unlike the
        // library, whose layout mode and dividers can be set through XML attributes.
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
        setAdapter(new CellAdapter());
    }

    public void addCell(SimpleCell cell) {
        mCells.add(cell);
        getAdapter().notifyItemInserted(mCells.size() - 1);
    }

    public void removeCell(int position) {
        mCells.remove(position);
        getAdapter().notifyItemRemoved(position);
    }

    public SimpleCell getCell(int position) {
        return mCells.get(position);
    }

    public int getItemCount() {
        return mCells.size();
    }

    public void enableDragAndDrop(int handleId, final DragAndDropCallback callback) {
        mHandleId = handleId;
        mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            private int mFrom = NO_POSITION;

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder dragged, ViewHolder target) {
                int from = dragged.getAdapterPosition();
                int to = target.getAdapterPosition();
                if (mFrom == NO_POSITION) mFrom = from;
                Collections.swap(mCells, from, to);
                getAdapter().notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                int to = viewHolder.getAdapterPosition();
                if (mFrom != NO_POSITION && to != NO_POSITION) {
                    callback.onCellDropped(SimpleRecyclerView.this, viewHolder.itemView, mCells.get(to).getItem(), mFrom, to);
                }
                mFrom = NO_POSITION;
            }
        });
        mTouchHelper.attachToRecyclerView(this);
    }

    private class CellAdapter extends Adapter<SimpleViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mCells.get(position).getLayoutRes();
        }

        @Override
        public long getItemId(int position) {
            return mCells.get(position).getItemId();
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int layoutRes) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            for (SimpleCell cell : mCells) {
                if (cell.getLayoutRes() == layoutRes) return cell.onCreateViewHolder(parent, view);
            }
            return new SimpleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SimpleViewHolder holder, int position) {
            mCells.get(position).onBindViewHolder(holder, position, holder.itemView.getContext(), null);
            View handle = mTouchHelper == null ? null : holder.itemView.findViewById(mHandleId);
            if (handle != null) {
                handle.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            mTouchHelper.startDrag(holder);
                        }
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mCells.size();
        }
    }
}
