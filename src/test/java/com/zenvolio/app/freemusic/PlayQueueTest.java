/*
 * Opens the play-queue screen from the player and checks it against MainActivity.playingList. The
 * queue lists all 12 songs with only the playing row highlighted. A drag by the handle reorders
 * the shared list, and a row's Remove deletes the song that row now shows. Tapping a row plays and
 * highlights it, and closing the queue and resuming main carries the new highlight back to the
 * home list. Each step builds on the order left by the one before.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jaychang.srv.SimpleRecyclerView;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.activity.PlayingListActivity;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.service.PlayMusicService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayQueueTest extends AppTestCase {

    /**
     * Dispatches one touch event to view at a point inside at: 5 pixels right of at's left edge
     * and y below its top, converted from window coordinates into view's own. For example, a
     * handle at window (300, 420) inside a list at (0, 100) with y 5 gives (305, 325).
     */
    private static void touch(View view, int action, View at, float y) {
        int[] where = new int[2];
        at.getLocationInWindow(where);
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, where[0] - origin[0] + 5, where[1] - origin[1] + y, 0));
    }

    private static View rowOf(SimpleRecyclerView cells, String title) {
        // Only children currently laid out are scanned, so a title that has scrolled off screen
        // fails as not shown.
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (title.equals(text(cells.getChildAt(i), R.id.tvTitle))) return cells.getChildAt(i);
        }
        throw new AssertionError(title + " is not shown");
    }

    /**
     * Drags the row that shows title by its handle below the next row.
     */
    private static void dragDown(SimpleRecyclerView cells, String title) {
        View row = rowOf(cells, title);
        View handle = row.findViewById(R.id.imgDrag);
        // The moves go down a quarter row at a time, five times, for 1.25 rows in all. With
        // 100-pixel rows the y offsets are 30, 55, 80, 105 and 130, which ends past the middle of
        // the next row.
        int rowHeight = row.getHeight();
        touch(cells, MotionEvent.ACTION_DOWN, handle, 5);
        for (int step = 1; step <= 5; step++) {
            touch(cells, MotionEvent.ACTION_MOVE, handle, 5 + step * rowHeight / 4f);
            // The short idle lets each move be handled before the next one is sent.
            idleFor(20);
        }
        touch(cells, MotionEvent.ACTION_UP, handle, 5 + 1.25f * rowHeight);
        // The long idle lets the drop and the list updates finish before rows are looked up again.
        idleFor(1000);
    }

    @Test
    public void theQueueListsThePlayingListAndReordersRemovesAndPlays() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        ListView list = shownList(main);
        tapAndPlay(main, service, list, 0);
        player(main).findViewById(R.id.imgPlayingList).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayingListActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the queue activity from the intent main started, because Robolectric records
        // started activities without launching them.
        PlayingListActivity queue = Robolectric.buildActivity(PlayingListActivity.class, intent).setup().get();
        idleFor(100);
        SimpleRecyclerView cells = (SimpleRecyclerView) queue.findViewById(R.id.linearRecyclerView);
        assertEquals(12, cells.getItemCount());
        assertEquals("Dubstep Storm", text(cells.getChildAt(0), R.id.tvTitle));
        // Only the playing row has a background, and that background is the highlight.
        assertNotNull(cells.getChildAt(0).getBackground());
        assertNull(cells.getChildAt(1).getBackground());

        // drag the playing song below the second, then tap that second song, now first
        dragDown(cells, "Dubstep Storm");
        assertEquals("Dragon Beat", MainActivity.playingList.get(0).title);
        assertEquals("Dubstep Storm", MainActivity.playingList.get(1).title);
        // Rows are found by title because they have moved, so a fixed child index could point at
        // the wrong song.
        rowOf(cells, "Dragon Beat").performClick();
        waitPlaying(main, service, MainActivity.playingList.get(0));

        // dragged down again, its Remove takes that song, not the one at the row's first place
        String third = MainActivity.playingList.get(2).title;
        // Dragon Beat is playing at index 0 at this point, so this drag moves the playing song
        // itself.
        dragDown(cells, "Dragon Beat");
        rowOf(cells, "Dragon Beat").findViewById(R.id.tvRemoveSong).performClick();
        idleFor(100);
        assertEquals(11, MainActivity.playingList.size());
        assertEquals(11, cells.getItemCount());
        assertEquals("Dubstep Storm", MainActivity.playingList.get(0).title);
        assertEquals(third, MainActivity.playingList.get(1).title);

        // The clicked child 2 must match playingList index 2, and its id must already be
        // selectedSongId before playback is awaited.
        cells.getChildAt(2).performClick();
        Song picked = MainActivity.playingList.get(2);
        assertEquals(picked.id, MainActivity.selectedSongId);
        waitPlaying(main, service, picked);
        idleFor(100);
        assertNotNull(cells.getChildAt(2).getBackground());

        ((com.zenvolio.app.freemusic.view.CustomActionBar) queue.findViewById(R.id.customActionBar)).mImgMenu.performClick();
        assertTrue(queue.isFinishing());
        // Resumes main by hand, as returning from the finished queue would, so that the home list
        // refreshes its highlight.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idleFor(100);
        assertNotNull(rowView(list, 3).getBackground());
    }
}
