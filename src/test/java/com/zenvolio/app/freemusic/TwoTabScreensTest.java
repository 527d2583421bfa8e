/*
 * Adds two two-tab screens straight into the activity and checks their lists and song navigation.
 * On the top listen and download screen, both charts load, and a tap in the download tab makes
 * fragment 11 the playing one. Next and previous then step through that tab's rows. On the
 * personal screen, the second tab lists favorites that were inserted into the database beforehand.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.fragment.BaseFragment;
import com.zenvolio.app.freemusic.fragment.category.FavoriteDownloadedFragment;
import com.zenvolio.app.freemusic.fragment.top.TopListenDownloadFragment;

import org.junit.Test;

public class TwoTabScreensTest extends AppTestCase {

    /**
     * commitNow attaches the fragment at once, so getView is no longer null, and idleFor(0) lets
     * pending setup run before the pager is looked up.
     */
    private static ViewPager host(MainActivity main, Fragment screen) {
        main.getSupportFragmentManager().beginTransaction().add(R.id.parentLayout, screen).commitNow();
        idleFor(0);
        return (ViewPager) screen.getView().findViewById(R.id.pager);
    }

    @Test
    public void bothTabsShowTheirListsAndNextAndPrevReachThePlayingTab() throws Exception {
        MainActivity main = launchHome();
        BaseFragment top = new TopListenDownloadFragment();
        ViewPager pager = host(main, top);
        final ListView listen = songList(pager.getChildAt(0));
        final ListView download = songList(pager.getChildAt(1));
        idleUntil(() -> listen.getAdapter().getCount() == 14 && download.getAdapter().getCount() == 14);
        assertEquals("Bass Drop Zero", row(listen, 0).title);
        assertEquals("Dubstep Storm", row(download, 0).title);

        // Position 2 of the download list is song row 1, because of the leading extra item.
        download.performItemClick(rowView(download, 1), 2, 2);
        assertEquals(11, MainActivity.currentPlayingFragment);
        // The next song is stored as the active one first, so getPrevSong steps back from row 2 to
        // row 1.
        MainActivity.activeSong = top.getNextSong(false);
        assertEquals(row(download, 2).id, MainActivity.activeSong.id);
        assertEquals(row(download, 1).id, top.getPrevSong(false).id);

        DatabaseManager.getInstance().insert("tbl_favorite", row(listen, 0).getFavoriteContentValue());
        DatabaseManager.getInstance().insert("tbl_favorite", row(listen, 1).getFavoriteContentValue());
        BaseFragment personal = new FavoriteDownloadedFragment();
        ListView favorites = songList(host(main, personal).getChildAt(1));
        // Two favorites give 4 adapter items, matching the two extra items seen in the other
        // lists.
        assertEquals(4, favorites.getAdapter().getCount());
        // Position 1 is favorite row 0, so playback is tied to fragment 14 and the next song is
        // row 1.
        favorites.performItemClick(rowView(favorites, 0), 1, 1);
        assertEquals(14, MainActivity.currentPlayingFragment);
        assertEquals(row(favorites, 1).id, personal.getNextSong(false).id);
    }
}
