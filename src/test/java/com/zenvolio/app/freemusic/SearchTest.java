/*
 * Adds to the server songs that only a search can bring in, then drives the search field. The
 * first query loads a page of results and then more on scroll. A second query starts again from
 * its own first page, and a song it finds is saved in the local song table. An empty query hides
 * the field and restores the title.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.view.CustomActionBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SearchTest extends AppTestCase {

    @Test
    public void aQueryListsTheMatchingTitlesAndAnEmptyOneClosesTheSearchBar() throws Exception {
        MainActivity main = launchHome();
        // a song only the search can bring into the cache
        JSONArray songs = data().getJSONArray("songs").put(new JSONObject(
                "{_id:'n1',title:'New Drop',cateId:1,_created_at:'2027-01-01T00:00:00.000Z'}"));
        // Adds 35 songs titled Loop 0 to Loop 34. i % 28 + 1 keeps the two-digit field between 01
        // and 28; for example, i = 30 gives 03.
        for (int i = 0; i < 35; i++) {
            songs.put(new JSONObject().put("_id", "loop" + i).put("title", "Loop " + i).put("cateId", 1)
                    .put("_created_at", String.format("2024-01-%02dT10:00:00.000Z", i % 28 + 1)));
        }
        server.load(data().put("songs", songs));
        CustomActionBar bar = main.mCustomActionBar;
        bar.mImgSearch.performClick();
        assertEquals(View.VISIBLE, bar.mEdtSearch.getVisibility());

        // a first query paged by scrolling
        bar.mEdtSearch.setText("LOOP");
        bar.mEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = shownList(main);
        assertEquals("Search", bar.mTvTitle.getText().toString());
        idleUntil(() -> list.getAdapter().getCount() == 32);
        View ptr = list;
        while (!(ptr instanceof PullToRefreshListView)) ptr = (View) ptr.getParent();
        ((PullToRefreshListView) ptr).onScroll(list, 20, 10, 32);
        idleUntil(() -> list.getAdapter().getCount() == 37);

        // the next query starts from its own first page
        bar.mEdtSearch.setText("DROP");
        bar.mEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // DROP yields 4 items, with the added song first and an existing song second.
        idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("New Drop", ((Song) list.getAdapter().getItem(1)).title);
        assertEquals("Bass Drop Zero", ((Song) list.getAdapter().getItem(2)).title);
        // A song reached only through the search is stored in the local song table.
        assertEquals(1, DatabaseManager.getInstance().query("tbl_songs", "_id = ?", new String[]{"n1"}));

        // An empty query is submitted the same way but closes the search bar instead of running a
        // search.
        bar.mEdtSearch.setText("");
        bar.mEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, bar.mEdtSearch.getVisibility());
        assertFalse(bar.mImgSearch.isSelected());
        assertTrue(bar.mTvTitle.isShown());
    }
}
