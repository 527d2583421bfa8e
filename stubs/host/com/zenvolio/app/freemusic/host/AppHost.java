/*
 * The host's part, not a test: Robolectric plays the device. main() starts the server
 * replacement, has Robolectric start the manifest's launcher activity, lets the splash run into
 * MainActivity with Home loaded from the server, prints what the screen shows and writes a PNG of
 * it to target/main-screen.png. The tests use the same steps.
 */
package com.zenvolio.app.freemusic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.obj.Song;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static WebServer sServer;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the server replacement on first use and has it serve data.
     */
    public static WebServer serve(JSONObject data) throws Exception {
        if (sServer == null) sServer = new WebServer().start();
        return sServer.load(data);
    }

    /**
     * As a device has the file, the media player knows every song's length: 185 s.
     */
    public static void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
    }

    /**
     * Runs the main looper, letting real time pass for the network, until done holds.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Starts the launcher activity of the manifest and follows the splash into MainActivity.
     */
    public static MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    public static ListView songList(View fragmentView) {
        return ((PullToRefreshListView) fragmentView.findViewById(R.id.listView)).getRefreshableView();
    }

    @Test
    public void show() throws Exception {
        serve(WebServer.readDefaultData());
        registerMedia();
        MainActivity main = launch();
        final ListView list = songList(main.findViewById(R.id.parentLayout));
        idleUntil(() -> list.getAdapter().getCount() > 1);

        System.out.println("Action bar: " + ((TextView) main.findViewById(R.id.customActionBar).findViewById(R.id.tvTitle)).getText());
        ListAdapter menu = ((ListView) main.getSlidingMenu().getChildAt(1)).getAdapter();
        StringBuilder rows = new StringBuilder("Drawer:");
        for (int i = 0; i < menu.getCount(); i++) {
            rows.append(i == 0 ? " " : " | ").append(main.getString(((com.zenvolio.app.freemusic.obj.MenuDrawerItem) menu.getItem(i)).title));
        }
        System.out.println(rows);
        ListAdapter songs = list.getAdapter();
        for (int i = 1; i < songs.getCount() && songs.getItem(i) != null; i++) {
            Song song = (Song) songs.getItem(i);
            System.out.println("Song " + i + ": " + song.title + " - " + song.author + " (" + song.totalPlay + " plays)");
        }

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/main-screen.png");
    }
}
