/*
 * Supplies default hooks that fragments override: a title resource of 0, a position of -1, no-op
 * adapter refresh methods, and null for the previous and next songs.
 */
package com.zenvolio.app.freemusic.fragment;

import android.support.v4.app.Fragment;

import com.zenvolio.app.freemusic.obj.Song;

public class BaseFragment extends Fragment {
    public int getTitle() {
        return 0;
    }

    public void resetAdapter() {

    }

    public void notifyDataChange() {

    }

    public int getPosition() {
        return -1;
    }

    public Song getPrevSong(boolean isGetRandom) {
        return null;
    }

    public Song getNextSong(boolean isGetRandom) {
        return null;
    }
}
