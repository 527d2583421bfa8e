/*
 * Tests the song lists fed by the server. Home caches its first page in the local table, sorts
 * newest first, loads a second page when scrolled near its end and reloads on a pull-down. A
 * category screen lists only its own songs, and without a network an error view offers a retry.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CategoryListTest extends AppTestCase {

    /**
     * The default songs and 30 older dubstep songs, so that Home takes two pages.
     */
    @Override
    protected JSONObject data() throws Exception {
        // Thirty extra songs are added whose creation times sort after every default song, so they
        // fill the second page. "Old 0" is the oldest.
        JSONObject data = super.data();
        JSONArray songs = data.getJSONArray("songs");
        for (int i = 0; i < 30; i++) {
            songs.put(new JSONObject().put("_id", "old" + i).put("title", "Old " + i).put("author", "Volt")
                    .put("cateId", 7).put("_created_at", String.format("2025-03-%02dT10:00:00.000Z", i)));
        }
        return data;
    }

    private static int rows(ListView list) {
        // Two adapter items are not songs, so the song count is the adapter count minus 2.
        return list.getAdapter().getCount() - 2;
    }

    /**
     * A finger drag from y 10 down to y 800 in 40-pixel steps and then a release, so the list sees
     * a full pull.
     */
    private static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    @Test
    public void homeIsCachedNewestFirstAndPagesOnScrollAndRefreshes() throws Exception {
        MainActivity main = launchHome();
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.listView);
        final ListView list = ptr.getRefreshableView();
        // The first page holds 30 songs, and the same 30 rows are in tbl_songs, which shows the
        // page is cached locally.
        assertEquals(30, rows(list));
        assertEquals("Dubstep Storm", row(list, 0).title);
        assertEquals("Dragon Beat", row(list, 1).title);
        assertEquals(30, DatabaseManager.getInstance().query("tbl_songs", null, null));

        // the last visible row two before the end asks for the next page
        ptr.onScroll(list, 20, 10, 32);
        // The second page brings the total to 42 rows, and Old 0, the oldest song, comes last, as
        // newest-first order requires.
        idleUntil(() -> rows(list) == 42);
        assertEquals("Old 0", row(list, 41).title);

        // On the server, s01 is given a creation time newer than every other song. Only a reload
        // from the server after the pull can bring its title to the top.
        server.song("s01").put("_created_at", "2027-01-01T00:00:00.000Z");
        pullDown(ptr);
        idleUntil(() -> "Sunrise Nonstop".equals(row(list, 0).title));
    }

    @Test
    public void categoryRowListsOnlyItsSongs() throws Exception {
        MainActivity main = launchHome();
        // The list of the newly shown screen loads on its own. Waiting for exactly two rows and
        // checking both titles shows the other songs are filtered out.
        main.showFragment(2, false);
        final ListView list = shownList(main);
        idleUntil(() -> rows(list) == 2);
        assertEquals("Nonstop Midnight", row(list, 0).title);
        assertEquals("Sunrise Nonstop", row(list, 1).title);
    }

    @Test
    public void withoutNetworkTheErrorViewShowsAndATapRetries() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network is removed before launch, so the very first load ends on the error view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = AppHost.launch();
        View error = main.findViewById(R.id.layoutError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No network connection. Tap to try again.", ((TextView) main.findViewById(R.id.tvError)).getText().toString());

        // A tap while still offline only shows a toast, and the error view stays.
        error.performClick();
        assertEquals("Could not load music. Tap to try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, error.getVisibility());

        // With the network back, the next tap hides the error view and loads the 30-song first
        // page into a shown list.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        final ListView list = songList(main.findViewById(R.id.parentLayout));
        idleUntil(() -> rows(list) == 30);
        assertTrue(list.isShown());
    }
}
