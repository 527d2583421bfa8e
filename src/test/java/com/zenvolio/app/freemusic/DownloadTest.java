/*
 * Tests downloading the active song from the player. With no song it asks for one. After the user
 * confirms, the file is written under the album folder on external storage, a toast and a
 * notification report completion, and the server's download count rises. A second test rebuilds
 * the activity mid-download and still expects the completion notification.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.service.PlayMusicService;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DownloadTest extends AppTestCase {

    @Test
    public void theActiveSongIsDownloadedIntoTheAlbumFolderAndCounted() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        View download = player(main).findViewById(R.id.rlDownload);
        // Nothing has played yet, so the tap only shows a toast.
        download.performClick();
        assertEquals("Please pick a song first.", ShadowToast.getTextOfLatestToast());

        tapAndPlay(main, service, shownList(main), 0);
        download.performClick();
        // The download starts only after the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file is named after the song title with .mp3, inside the album folder.
        final File file = new File(Environment.getExternalStorageDirectory(), "DJ Mp3 Music/Dubstep Storm.mp3");
        idleUntil(() -> "Download complete.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8044, file.length());
        // The server's count for s12 reaching the asserted value shows that the app reports the
        // finished download.
        idleUntil(() -> server.song("s12").optInt("downloadTime") == 301);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(Shadows.shadowOf(notifications).getNotification(2));
    }

    @Test
    public void aDownloadEndingAfterTheScreenTurnedStillCompletes() throws Exception {
        PlayMusicService service = startService();
        MainActivity main = launchHome();
        tapAndPlay(main, service, shownList(main), 0);
        player(main).findViewById(R.id.rlDownload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // recreate destroys and rebuilds the activity while the download runs, so completion must
        // not rely on the old activity.
        main.recreate();
        final NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> {
            // Success here is judged by the notification's text reaching the completion message.
            Notification shown = Shadows.shadowOf(notifications).getNotification(2);
            return shown != null && "Download complete.".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
    }
}
