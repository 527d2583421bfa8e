/*
 * Checks the playing service's foreground notification. Its big view must show the song title and
 * the artist, and its pause, next, previous and stop buttons must drive the service. The view is
 * rebuilt from the latest notification before each later click, so every click reaches the current
 * buttons. The last click deliberately reuses a view built before stop, to check that play/pause
 * then sends no prepare-error broadcast.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.service.PlayMusicService;
import com.zenvolio.app.freemusic.util.Consts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class NotificationTest extends AppTestCase {

    /**
     * Inflates the big content RemoteViews of the last foreground notification into a throwaway
     * frame, giving views the test can read and click.
     */
    private static View shown(PlayMusicService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification.bigContentView.apply(service, new FrameLayout(service));
    }

    @Test
    public void theNotificationShowsTheSongAndItsButtonsAct() throws Exception {
        PlayMusicService service = startService();
        // EMULATE lets calls on the player in a wrong state, such as the pause after stop, act as
        // on a device instead of throwing.
        shadowOf(mediaPlayer(service)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        MainActivity main = launchHome();
        ListView list = shownList(main);
        Song song = tapAndPlay(main, service, list, 0);
        View notification = shown(service);
        assertEquals(song.title, text(notification, R.id.notificationContentTitle));
        assertEquals("Volt", text(notification, R.id.notificationSubText));

        notification.findViewById(R.id.notificationPause).performClick();
        idleFor(0);
        assertFalse(mediaPlayer(service).isPlaying());
        shown(service).findViewById(R.id.notificationPause).performClick();
        idleFor(0);
        assertTrue(mediaPlayer(service).isPlaying());

        shown(service).findViewById(R.id.notificationSkipNext).performClick();
        Song next = (Song) list.getAdapter().getItem(2);
        waitPlaying(main, service, next);
        assertEquals(next.title, text(shown(service), R.id.notificationContentTitle));
        shown(service).findViewById(R.id.notificationSkipPrevious).performClick();
        waitPlaying(main, service, song);

        // Keeps this view so that the final play/pause click goes to buttons of a notification
        // built before stop.
        View stopped = shown(service);
        stopped.findViewById(R.id.notificationStop).performClick();
        idleFor(0);
        assertFalse(mediaPlayer(service).isPlaying());
        // Stop must both halt the player and finish the main activity.
        assertTrue(main.isFinishing());

        // play/pause on the stopped player is ignored, not an error
        stopped.findViewById(R.id.notificationPause).performClick();
        idleFor(0);
        // Scans every broadcast sent during the test, not only the last one, for the prepare-error
        // action.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals(Consts.Actions.ACTION_SERVICE_PREPARE_ERROR, sent.getAction());
        }
    }
}
