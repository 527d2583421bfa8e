/*
 * Tests the data layer without any screen. Songs and users parsed from JSON arrays are written to
 * the local tables, and a repeated id replaces its row. Server responses count as errors unless
 * success is the boolean true. A Song survives parceling and can be read from a media-store row,
 * and every user-change observer receives the same cursor.
 */
package com.zenvolio.app.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Parcel;
import android.provider.MediaStore;

import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.manager.AppObserverManager;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.obj.User;
import com.zenvolio.app.freemusic.util.WebServiceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class DataTest extends AppTestCase {

    @Test
    public void songsAndUsersFromJsonAreStoredReplacedAndReadBackAndObserversAreTold() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance();
        JSONArray songs = new JSONArray("[{_id:'a',title:'One',author:'X',cateId:3,_created_at:'2026-05-01',"
                + "link_play:'http://p',link_download:'http://d',playTime:7,downloadTime:8,love:9},{_id:'b',title:'Two'}]");
        // The second song has only _id and title, and the batch still succeeds, so missing fields
        // do not fail it.
        assertTrue(db.batchInsertSongs(songs));
        // Same _id a with a new title and playTime: the row is replaced rather than duplicated, so
        // two rows remain.
        assertTrue(db.batchInsertSongs(new JSONArray("[{_id:'a',title:'One again',playTime:70}]")));
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_songs ORDER BY _id", null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        Song song = new Song(cursor, 1);
        assertEquals("One again", song.title);
        assertEquals(70, song.totalPlay);
        // author was absent from the replacing object and reads back as the empty string, so the
        // whole row was replaced, not merged.
        assertEquals("", song.author);
        cursor.close();

        // A non-object entry makes the batch return false, yet the valid song before it is still
        // stored: one row with id c.
        assertFalse(db.batchInsertSongs(new JSONArray("[{_id:'c',title:'Three'}, 5]")));
        assertEquals(1, db.query("tbl_songs", "_id = ?", new String[]{"c"}));

        // objectId maps to id and userId to userFbId. saveStatus, absent from the JSON, reads back
        // as the empty string.
        assertTrue(db.batchInsertUsers(new JSONArray("[{objectId:'u1',userId:'fb1',displayName:'Ann',level:3,totalScore:40}]")));
        Cursor users = db.rawQuery("SELECT * FROM tbl_user", null);
        users.moveToFirst();
        User user = new User(users);
        assertEquals("u1", user.id);
        assertEquals("fb1", user.userFbId);
        assertEquals("Ann", user.displayName);
        assertEquals(3, user.level);
        assertEquals("", user.saveStatus);

        // Two observers are registered, and each receives the identical cursor instance passed to
        // notifyUserChange.
        final Cursor[] told = new Cursor[2];
        AppObserverManager.getInstance().addObserverUserChange(current -> told[0] = current);
        AppObserverManager.getInstance().addObserverUserChange(current -> told[1] = current);
        AppObserverManager.getInstance().notifyUserChange(users);
        assertSame(users, told[0]);
        assertSame(users, told[1]);
    }

    @Test
    public void responsesWithoutATrueSuccessAreErrors() throws Exception {
        // null, a missing success key, false and the string 'yes' all count as errors; only the
        // boolean true passes.
        assertTrue(WebServiceUtils.isResponseError(null));
        assertTrue(WebServiceUtils.isResponseError(new JSONObject("{result:[]}")));
        assertTrue(WebServiceUtils.isResponseError(new JSONObject("{success:false}")));
        assertFalse(WebServiceUtils.isResponseError(new JSONObject("{success:true}")));
        assertTrue(WebServiceUtils.isResponseError(new JSONObject("{success:'yes'}")));
    }

    @Test
    public void aSongSurvivesAParcelAndReadsAMediaStoreRow() throws Exception {
        Song song = new Song(new JSONObject("{_id:'a',title:'T',author:'A',cateId:2,_created_at:'c',link_play:'p',"
                + "link_download:'d',playTime:1,downloadTime:2,love:3}"));
        Parcel parcel = Parcel.obtain();
        song.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Song copy = Song.CREATOR.createFromParcel(parcel);
        // Equal content values show that every stored field survives the parcel round trip.
        assertEquals(song.getContentValue(), copy.getContentValue());

        // With downloadTime not a number, the asserted result is playTime left at 0 although the
        // JSON gives 5, linkDownload empty, and title still read.
        Song partial = new Song(new JSONObject("{_id:'a',title:'T',downloadTime:'many',playTime:5}"));
        assertEquals(0, partial.totalPlay);
        assertEquals("", partial.linkDownload);
        assertEquals("T", partial.title);

        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST});
        media.addRow(new Object[]{"/sdcard/x.mp3", "7", "x", "x.mp3", "Me"});
        media.moveToFirst();
        // From a media-store row, the id comes from _ID, the title from DISPLAY_NAME rather than
        // TITLE, and the play link is the file path in DATA.
        Song local = new Song(media, 105);
        assertEquals("7", local.id);
        assertEquals("x.mp3", local.title);
        assertEquals("/sdcard/x.mp3", local.linkPlay);
    }
}
