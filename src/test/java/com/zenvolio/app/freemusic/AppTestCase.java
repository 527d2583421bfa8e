/*
 * Base for the Robolectric tests. Before each test it resets process-wide state and starts a local
 * server through AppHost. It also offers helpers that launch the main screen, find lists and rows,
 * read player views and wait on the main looper. Subclasses override data() to change what is
 * served; freshApp runs before each test body, so data() is used during setup. Several helpers
 * reach private fields by name through reflection, so renaming instance, mRequestQueue or mPlayer
 * breaks them.
 */
package com.zenvolio.app.freemusic;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.freemusic.activity.BaseActivity;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.host.AppHost;
import com.zenvolio.app.freemusic.host.WebServer;
import com.zenvolio.app.freemusic.manager.RequestManager;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.service.PlayMusicService;
import com.zenvolio.app.freemusic.util.AdMobAdsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each test starts from a fresh app: the process-wide singletons of the last test are dropped,
 * the server replacement serves the default data and the media player knows the songs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {
    /**
     * The server of the current test. Tests read and change its songs to check counts the app
     * reports back.
     */
    protected WebServer server;

    @Before
    public void freshApp() throws Exception {
        // The old queue is stopped before its singleton is dropped. Otherwise its dispatcher
        // threads would keep running and could deliver responses into the next test.
        Object queue = singleton(RequestManager.class, null);
        if (queue != null) {
            Field field = RequestManager.class.getDeclaredField("mRequestQueue");
            field.setAccessible(true);
            ((com.android.volley.RequestQueue) field.get(queue)).stop();
        }
        // With these instance fields set to null, the next getInstance builds new objects, so no
        // database or ads state carries over.
        singleton(DatabaseManager.class, null);
        singleton(AdMobAdsUtils.class, null);
        // Statics outlive each test's activity in the same process, so the static player fields
        // are reset as well.
        BaseActivity.currentPlayingFragment = -1;
        MainActivity.activeSong = null;
        MainActivity.selectedSongId = null;
        // The server is started from data(), so an override can take the base data and change it
        // before it is served.
        server = AppHost.serve(data());
        AppHost.registerMedia();
    }

    protected JSONObject data() throws Exception {
        return WebServer.readDefaultData();
    }

    /**
     * Swaps the static field named instance on the given class and returns the previous value, so
     * the caller can still clean up the old object. A class without such a field throws
     * NoSuchFieldException.
     */
    private static Object singleton(Class<?> type, Object value) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        AppHost.idleUntil(done);
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then. idleFor(0) runs
     * only what is already due.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static ListView songList(View fragmentView) {
        return AppHost.songList(fragmentView);
    }

    /**
     * The song list of the screen now shown in MainActivity.
     */
    protected static ListView shownList(MainActivity main) throws InterruptedException {
        // Posted work, such as a screen change just asked for, is run first so its fragment is
        // attached.
        idleFor(0);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only a visible fragment whose view contains a listView counts, so hidden screens are
            // skipped; the first match is returned.
            if (fragment.isVisible() && fragment.getView().findViewById(R.id.listView) != null) {
                return songList(fragment.getView());
            }
        }
        throw new AssertionError("no list shown");
    }

    /**
     * The app as its user starts it, with Home loaded from the server.
     */
    protected MainActivity launchHome() throws Exception {
        MainActivity main = AppHost.launch();
        final ListView list = songList(main.findViewById(R.id.parentLayout));
        // The adapter count includes two non-song items (CategoryListTest counts songs as count
        // minus 2), so more than 2 means at least one song has arrived.
        idleUntil(() -> list.getAdapter().getCount() > 2);
        return main;
    }

    /**
     * The service the activity starts, as the device would create it.
     */
    protected PlayMusicService startService() {
        // Only onCreate runs; this call delivers no start command and no binding.
        return Robolectric.buildService(PlayMusicService.class).create().get();
    }

    protected static View player(MainActivity main) {
        // The player is the view of the fragment held in the dragView container.
        return main.getSupportFragmentManager().findFragmentById(R.id.dragView).getView();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int smallIcon(View player) {
        // Reports the resource id the small play icon's drawable was created from, so a test can
        // compare it with a drawable resource.
        return shadowOf(((ImageView) player.findViewById(R.id.imgPlaySmall)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks only at fields declared on the owner's own class; getDeclaredField does not find a
     * field inherited from a superclass.
     */
    protected static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    protected static MediaPlayer mediaPlayer(PlayMusicService service) throws Exception {
        return (MediaPlayer) field(service, "mPlayer");
    }

    /**
     * The song at index, the list's header row aside.
     */
    protected static Song row(ListView list, int index) {
        // Index 0 is the first song, at adapter position 1 after the header.
        return (Song) list.getAdapter().getItem(index + 1);
    }

    /**
     * The row view of the song at index, the list's header row aside.
     */
    protected static View rowView(ListView list, int index) {
        // getChildAt counts only the attached row views, so the first visible position is
        // subtracted; a row scrolled off screen gives null.
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    /**
     * Taps row index of list, as the user does, and waits until the service plays it.
     */
    protected static Song tapAndPlay(MainActivity main, PlayMusicService service, ListView list, int index) throws Exception {
        final Song song = (Song) list.getAdapter().getItem(index + 1);
        // Position and id are both index + 1 to skip the header, and the row's own view is passed
        // as a real tap would pass it.
        list.performItemClick(rowView(list, index), index + 1, index + 1);
        waitPlaying(main, service, song);
        return song;
    }

    protected static void waitPlaying(final MainActivity main, final PlayMusicService service, final Song song) throws Exception {
        idleUntil(() -> {
            try {
                // All three must hold: the player shows the song's title, the service's
                // MediaPlayer is playing, and the duration text has moved off 00:00, so the length
                // is known.
                return song.title.equals(text(player(main), R.id.tvTitle)) && mediaPlayer(service).isPlaying()
                        && !text(player(main), R.id.tvDuration).equals("00:00");
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so reflection failures are rethrown
                // as assertion errors.
                throw new AssertionError(e);
            }
        });
    }

    protected int serverCount(String id, String field) throws Exception {
        // Reads the server's copy of the song. getInt throws JSONException if the field is missing
        // or not numeric.
        return server.song(id).getInt(field);
    }
}
