package com.zenvolio.app.freemusic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.obj.Song;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;

/**
 * Row cell for one Song. The remove and item listeners are shared across rows; the item listener
 * reads the row's song from the view tag set in bindSongView.
 */
public class SongCell extends SimpleCell {

    private int mId;
    private View.OnClickListener mOnClickedRemove;
    private View.OnClickListener mOnClickedItemView;

    public SongCell(Song item, View.OnClickListener onClickedRemove, int id, View.OnClickListener onClickedItemView) {
        super(item);
        this.mOnClickedRemove = onClickedRemove;
        this.mId = id;
        this.mOnClickedItemView = onClickedItemView;
    }

    @Override
    protected long getItemId() {
        return mId;
    }

    /**
     * Return the layout res of the cell
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.row_song_view;
    }

    /**
     * Create a view holder
     */
    @NonNull
    @Override
    protected SimpleViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return createViewHolder(parent, cellView);
    }

    @NonNull
    protected ViewHolder createViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    /**
     * Bind data to the ViewHolder
     */
    @Override
    protected void onBindViewHolder(SimpleViewHolder viewHolder, int position, Context context, Object payload) {
        // This cast holds because onCreateViewHolder always builds this class's ViewHolder.
        bindSongView((ViewHolder) viewHolder, position, context, payload);
    }

    /**
     * Bind your data to the view holder's views
     *
     * @param payload    when using Adapter.notifyItemChanged(item, payload), the payload will be passed here
     */
    protected void bindSongView(ViewHolder viewHolder, int position, Context context, Object payload) {
        Song song = (Song) getItem();
        viewHolder.tvTitle.setText(song.title);
        // A null or empty author shows "Unknown" rather than a blank field.
        viewHolder.tvAuthor.setText(TextUtils.isEmpty(song.author) ? "Unknown" : song.author);
        viewHolder.tvInfoListen.setText(String.valueOf(song.totalPlay));
        viewHolder.tvInfoDownload.setText(String.valueOf(song.totalDownload));
        viewHolder.tvInfoLove.setText(String.valueOf(song.totalLove));

        // Rows are recycled, so each view's visibility is set on every bind instead of being taken
        // from the layout.
        viewHolder.imgTop10.setVisibility(View.GONE);
        viewHolder.tvTop10.setVisibility(View.GONE);
        viewHolder.imgDelete.setVisibility(View.GONE);

        viewHolder.imgDrag.setVisibility(View.VISIBLE);

        viewHolder.imgDelete.setVisibility(View.VISIBLE);
        // The queue's listeners ask the list for the row's place, which a drag changes.
        viewHolder.imgDelete.setOnClickListener(mOnClickedRemove);

        // Highlight the song that is currently selected
        if (song.id.equals(MainActivity.selectedSongId)) {
            viewHolder.itemView.setBackgroundResource(R.drawable.bg_item_list_song_selected);
        } else {
            // Resource 0 clears a highlight that a recycled row may still carry.
            viewHolder.itemView.setBackgroundResource(0);
        }

        // The tag is rewritten on every bind, so it holds this row's song, not that of the row's
        // previous use.
        viewHolder.itemView.setTag(R.id.TAG_CLICKED_SONG_OBJECT, getItem());
        viewHolder.itemView.setOnClickListener(mOnClickedItemView);
    }

    /**
     * Looks up every child view once, so binding does no findViewById calls.
     */
    static class ViewHolder extends SimpleViewHolder {

        public Song song;

        public RelativeLayout layoutTop10;
        public ImageView imgTop10;
        public TextView tvTop10;

        public TextView tvTitle;
        public TextView tvInfoListen;
        public TextView tvInfoDownload;
        public ImageView imgDelete;
        public TextView tvAuthor;
        public TextView tvInfoLove;
        public ImageView imgDrag;

        ViewHolder(View itemView) {
            super(itemView);

            layoutTop10 = (RelativeLayout) itemView.findViewById(R.id.layoutTop10);
            imgTop10 = (ImageView) itemView.findViewById(R.id.imgTop10);
            tvTop10 = (TextView) itemView.findViewById(R.id.tvTop10);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvInfoListen = (TextView) itemView.findViewById(R.id.tvInfoPlay);
            tvInfoDownload = (TextView) itemView.findViewById(R.id.tvInfoDownload);
            imgDelete = (ImageView) itemView.findViewById(R.id.tvRemoveSong);
            tvAuthor = (TextView) itemView.findViewById(R.id.tvAuthor);
            tvInfoLove = (TextView) itemView.findViewById(R.id.tvInfoLove);
            imgDrag = (ImageView) itemView.findViewById(R.id.imgDrag);
        }
    }
}
