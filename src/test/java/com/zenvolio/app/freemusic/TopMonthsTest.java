/*
 * Replaces the songs with two January songs and one February song, dated so both months count as
 * already past. It then checks that the months screen has twelve tabs starting at January.
 * January's list fills on opening with the larger play count first, and February's list fills
 * after its tab is clicked.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.freemusic.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;

public class TopMonthsTest extends AppTestCase {

    /**
     * January and February songs of the year the screen takes for those months: this year, or
     * last year for a month still to come.
     */
    @Override
    protected JSONObject data() throws Exception {
        Calendar now = Calendar.getInstance();
        JSONArray songs = new JSONArray();
        String[][] rows = {{"j1", "January Small", "01", "5"}, {"j2", "January Big", "01", "90"}, {"f1", "February Hit", "02", "40"}};
        for (String[] row : rows) {
            int month = Integer.parseInt(row[2]);
            // Calendar.MONTH counts from 0, so + 1 gives the month number, and a song month later
            // than the current one is dated last year. Run in January (MONTH 0), February gives 2
            // > 1 and takes last year, while January gives 1 > 1, false, and takes this year.
            int year = now.get(Calendar.YEAR) - (month > now.get(Calendar.MONTH) + 1 ? 1 : 0);
            // The 15th at 10:00 UTC keeps the date inside the same month under any time zone
            // offset.
            songs.put(new JSONObject().put("_id", row[0]).put("title", row[1]).put("cateId", 1)
                    .put("_created_at", year + "-" + row[2] + "-15T10:00:00.000Z").put("playTime", Integer.parseInt(row[3])));
        }
        // put replaces any songs array of the inherited data with these three and leaves its other
        // keys as they were.
        return super.data().put("songs", songs);
    }

    @Test
    public void januaryLoadsAtOnceAndATabLoadsWhenSelected() throws Exception {
        MainActivity main = launchHome();
        main.showFragment(12, false);
        idleFor(0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(12, tabs.getChildCount());
        assertEquals("January", ((TextView) tabs.getChildAt(0)).getText().toString());

        final ListView january = songList(pager.getChildAt(0));
        // Two songs give 4 adapter items and one song gives 3, so each list carries two items
        // besides its songs. January Big, with 90 plays, must come before January Small, with 5.
        idleUntil(() -> january.getAdapter().getCount() == 4);
        assertEquals("January Big", row(january, 0).title);
        assertEquals("January Small", row(january, 1).title);

        // February's list is awaited only after its tab is clicked.
        tabs.getChildAt(1).performClick();
        idleFor(0);
        final ListView february = songList(pager.getChildAt(1));
        idleUntil(() -> february.getAdapter().getCount() == 3);
        assertEquals("February Hit", row(february, 0).title);
    }
}
