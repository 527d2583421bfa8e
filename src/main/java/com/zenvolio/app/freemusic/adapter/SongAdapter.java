/*
 * Binds songs read from a database cursor into list rows, shaping each row by the fixed category
 * given at construction. bindView builds a Song from the current cursor row and fills a lazily
 * created holder. Top lists add a rank badge, and the favourite list adds a delete button that
 * removes the song from tbl_favorite and swaps in a fresh cursor. The download list replaces the
 * counters with a label, and getItem rebuilds a Song from the cursor at the requested position.
 */
package com.zenvolio.app.freemusic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.manager.DialogManager;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.Utils;

public class SongAdapter extends BaseAdapter {
    /**
     * Fixed for the adapter's life, so every row takes the same category branch in bindView. This
     * is why views changed by one branch are never reset by the others.
     */
    private int mCateId;
    /**
     * Fifty entries, each image appearing twice in a cycle of five, indexed by cursor position in
     * the top lists. Ranks 1 and 2 use the first image, and ranks 9 and 10 the last of the cycle.
     * A top list must have at most 50 rows to stay inside the array.
     */
    private int[] mListDrawable = new int[]{R.drawable.img_bg_trending1, R.drawable.img_bg_trending1, R.drawable.img_bg_trending2
            , R.drawable.img_bg_trending2, R.drawable.img_bg_trending3, R.drawable.img_bg_trending3, R.drawable.img_bg_trending4
            , R.drawable.img_bg_trending4, R.drawable.img_bg_trending_other, R.drawable.img_bg_trending_other,
            R.drawable.img_bg_trending1, R.drawable.img_bg_trending1, R.drawable.img_bg_trending2
            , R.drawable.img_bg_trending2, R.drawable.img_bg_trending3, R.drawable.img_bg_trending3, R.drawable.img_bg_trending4
            , R.drawable.img_bg_trending4, R.drawable.img_bg_trending_other, R.drawable.img_bg_trending_other,
            R.drawable.img_bg_trending1, R.drawable.img_bg_trending1, R.drawable.img_bg_trending2
            , R.drawable.img_bg_trending2, R.drawable.img_bg_trending3, R.drawable.img_bg_trending3, R.drawable.img_bg_trending4
            , R.drawable.img_bg_trending4, R.drawable.img_bg_trending_other, R.drawable.img_bg_trending_other,
            R.drawable.img_bg_trending1, R.drawable.img_bg_trending1, R.drawable.img_bg_trending2
            , R.drawable.img_bg_trending2, R.drawable.img_bg_trending3, R.drawable.img_bg_trending3, R.drawable.img_bg_trending4
            , R.drawable.img_bg_trending4, R.drawable.img_bg_trending_other, R.drawable.img_bg_trending_other,
            R.drawable.img_bg_trending1, R.drawable.img_bg_trending1, R.drawable.img_bg_trending2
            , R.drawable.img_bg_trending2, R.drawable.img_bg_trending3, R.drawable.img_bg_trending3, R.drawable.img_bg_trending4
            , R.drawable.img_bg_trending4, R.drawable.img_bg_trending_other, R.drawable.img_bg_trending_other
    };

    public SongAdapter(Context context, int cateId) {
        super(context, null);
        mCateId = cateId;

    }

    /**
     * The inner join keeps only songs that also have a row in tbl_favorite, matched on _id. It is
     * used to reload the favourite list after a delete.
     */
    protected Cursor queryFavoriteSongs() {
        return DatabaseManager.getInstance().rawQuery("SELECT * FROM tbl_songs INNER JOIN tbl_favorite ON tbl_songs._id = tbl_favorite._id", null);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        SongViewHolder tag;
        // newView inflates without a holder, so the first bind of each view creates one and stores
        // it in the tag. Later binds of that recycled view reuse it.
        if (view.getTag() == null) {
            tag = new SongViewHolder();
            tag.layoutTop10 = (RelativeLayout) view.findViewById(R.id.layoutTop10);
            tag.imgTop10 = (ImageView) view.findViewById(R.id.imgTop10);
            tag.tvTop10 = (TextView) view.findViewById(R.id.tvTop10);
            tag.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tag.tvInfoListen = (TextView) view.findViewById(R.id.tvInfoPlay);
            tag.tvInfoDownload = (TextView) view.findViewById(R.id.tvInfoDownload);
            tag.imgDelete = (ImageView) view.findViewById(R.id.tvDeleteSong);
            tag.tvAuthor = (TextView) view.findViewById(R.id.tvAuthor);
            tag.tvInfoLove = (TextView) view.findViewById(R.id.tvInfoLove);
            view.setTag(tag);
        } else {
            tag = (SongViewHolder) view.getTag();
        }
        // A new Song is built on each bind from the cursor's current row. The delete listener
        // below captures this instance, not the row, so it keeps the right id even after the
        // cursor moves.
        final Song song = new Song(cursor, mCateId);
        tag.tvTitle.setText(song.title);
        tag.tvAuthor.setText(TextUtils.isEmpty(song.author) ? "Unknown" : song.author);
        tag.tvInfoListen.setText(String.valueOf(song.totalPlay));
        tag.tvInfoDownload.setText(String.valueOf(song.totalDownload));
        tag.tvInfoLove.setText(String.valueOf(song.totalLove));

        // Top lists show a rank badge
        if (mCateId == Consts.CATE_MENU_TOP_DOWNLOAD || mCateId == Consts.CATE_MENU_TOP_LISTEN) {
            tag.layoutTop10.setVisibility(View.VISIBLE);
            // The rank is the cursor position plus one. The first row shows 1 with
            // img_bg_trending1, and the fifth row shows 5 with img_bg_trending3.
            tag.tvTop10.setText(String.valueOf(cursor.getPosition() + 1));
            tag.imgTop10.setImageResource(mListDrawable[cursor.getPosition()]);
        } else {
            tag.layoutTop10.setVisibility(View.GONE);
        }
        if (mCateId == Consts.CATE_MENU_FAVORITE) {
            tag.imgDelete.setVisibility(View.VISIBLE);
            // In this list the delete button is shown in its selected state.
            tag.imgDelete.setSelected(true);
            tag.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion waits for the user's confirmation; Cancel only dismisses the
                    // dialog.
                    AlertDialog.Builder alert = new DialogManager().getAlertDialog(context, R.string.msg_ask_delete_favorite_song, R.string.title_dialog_are_you_sure);
                    alert.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // rs is the number of rows removed; zero means the song had no row in
                            // tbl_favorite, which is reported as an error. On success the list is
                            // reloaded from the database so the deleted row disappears.
                            int rs = DatabaseManager.getInstance().delete("tbl_favorite", "_id = ?", new String[]{song.id});
                            if (rs <= 0) {
                                Utils.showMessage(context, R.string.msg_delete_song_error);
                            } else {
                                Utils.showMessage(context, R.string.msg_delete_song_succ);
                                Cursor cursor = queryFavoriteSongs();
                                changeCursor(cursor);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
            });

        } else if (mCateId == Consts.CATE_MENU_DOWNLOAD) {
            // Downloaded songs show a label in place of the listen count, with the other two
            // counters and the listen icon removed.
            tag.tvInfoListen.setText(R.string.menu_personal_download);
            tag.tvInfoDownload.setVisibility(View.GONE);
            tag.tvInfoLove.setVisibility(View.GONE);
            tag.tvInfoListen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tag.tvInfoDownload.setText(R.string.menu_personal_download);
        }

        // Only the list that holds the playing song highlights it. Rows are recycled, so the
        // background is reset on every bind.
        if (!TextUtils.isEmpty(mSelectedId) && song.id.equals(MainActivity.selectedSongId)) {
            view.setBackgroundResource(R.drawable.bg_item_list_song_selected);
        } else {
            view.setBackgroundResource(0);
        }
    }

    /**
     * Moves the adapter's cursor to the requested position and builds a new Song from it. It
     * returns null when there is no cursor or the position is out of range, so callers must check
     * for null.
     */
    @Override
    public Object getItem(int position) {
        final Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            return new Song(cursor, mCateId);
        } else
            return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Rows are inflated bare; bindView attaches the holder on first use.
        return LayoutInflater.from(context).inflate(R.layout.row_song_view, parent, false);
    }

    /**
     * Holds the row's child views so bindView looks each one up only once per recycled view.
     */
    static class SongViewHolder {
        public ImageView imgTop10;
        public ImageView imgDelete;
        public TextView tvTop10;
        public RelativeLayout layoutTop10;

        public TextView tvTitle;
        public TextView tvAuthor;
        public TextView tvInfoListen, tvInfoDownload, tvInfoLove;
        public Song song;
    }
}
