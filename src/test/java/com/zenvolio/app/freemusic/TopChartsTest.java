/*
 * Checks that fragments 10 and 11 show the top listen and top download charts. Each chart is
 * ordered by its own count and carries a rank badge on its first rows.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.obj.Song;

import org.junit.Test;

public class TopChartsTest extends AppTestCase {

    private static void assertRanked(ListView list, String... titles) {
        for (int i = 0; i < titles.length; i++) {
            // Adapter item i + 1 is compared because item 0 is not a song row here. The badge must
            // read i + 1, so the first title shows rank 1.
            assertEquals(titles[i], ((Song) list.getAdapter().getItem(i + 1)).title);
            View row = rowView(list, i);
            assertEquals(View.VISIBLE, row.findViewById(R.id.layoutTop10).getVisibility());
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.tvTop10)).getText().toString());
        }
    }

    @Test
    public void topListenAndTopDownloadRankByTheirCounts() throws Exception {
        MainActivity main = launchHome();
        main.showFragment(10, false);
        final ListView listen = shownList(main);
        // The list fills asynchronously after the screen is shown, so checking before all 14
        // adapter items exist would see a partial chart.
        idleUntil(() -> listen.getAdapter().getCount() == 14);
        assertEquals("Top listen", main.mCustomActionBar.mTvTitle.getText().toString());
        assertRanked(listen, "Bass Drop Zero", "Electro Pulse", "Dragon Beat");

        main.showFragment(11, false);
        final ListView download = shownList(main);
        idleUntil(() -> download.getAdapter().getCount() == 14);
        assertRanked(download, "Dubstep Storm", "Shanghai Lights", "Nonstop Midnight");
    }
}
