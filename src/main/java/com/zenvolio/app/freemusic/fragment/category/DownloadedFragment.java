/*
 * Lists audio files from the device's media store instead of the web service, so it needs no
 * network, has no paging, and a refresh simply queries again. Songs are shown from the media store
 * cursor through the same adapter and playback path as the other screens.
 */
package com.zenvolio.app.freemusic.fragment.category;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.fragment.PlayerFragment;
import com.zenvolio.app.freemusic.util.Consts;

public class DownloadedFragment extends BaseCategoryFragment {


    @Override
    protected void loadSongs() {
        // Overrides the web loading, so loadData, loadMore and refresh all just query the local
        // media store.
        Cursor cursor = queryCachedSongs();
        applyCursor(cursor);
        stopRefreshing();
    }

    @Override
    protected Cursor queryCachedSongs() {
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Reads only the file path, id, title, display name and artist columns, so the adapter's
        // cursor holds just these.
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ARTIST
        };
        // Only files whose album is the app's download album are listed, sorted by title.
        String selection = MediaStore.Audio.Media.ALBUM + "=?";
        String sortOrder = MediaStore.Audio.Media.TITLE;
        ContentResolver contentResolver = getActivity().getContentResolver();
        // Returns whatever the resolver gives; applyCursor ignores a null cursor and leaves the
        // list as it was.
        Cursor cursor = contentResolver.
                query(musicUri, projection, selection, new String[]{PlayerFragment.ALBUM}, sortOrder);
        return cursor;
    }

    @Override
    protected int getCateId() {
        return Consts.CATE_MENU_DOWNLOAD;
    }

    @Override
    protected String getBackgroundUrl() {
        return "https://c1.staticflickr.com/3/2806/33379356823_d6b79ab898_z_d.jpg";
    }

    @Override
    protected boolean isNetworkRequired() {
        // Lets this screen load even while the device is offline.
        return false;
    }

    @Override
    public int getPosition() {
        // BaseCategoryFragment checks for this position to let the active song be tapped and
        // played again.
        return Consts.POS_MENU_PERSONAL_DOWNLOAD;
    }

    @Override
    public int getTitle() {
        return R.string.title_downloaded_fragment;
    }

    @Override
    protected boolean isPagingEnabled() {
        // Turns off the scroll listener that loads more, since the query already returns every
        // matching file.
        return false;
    }

    @Override
    public void notifyDataChange() {
        if (adapter != null) {
            // Queries again on every data change so files added since the last load appear in the
            // list.
            adapter.changeCursor(queryCachedSongs());
            adapter.notifyDataSetChanged();
        }
    }
}
