/*
 * Gives the app one shared access point to the SQLite database from DatabaseHelper, with insert,
 * update, delete and query calls that each get the database from the helper when called. The batch
 * methods parse JSON arrays into Song or User objects and store each one through insert, whose
 * replace-on-conflict lets a row with a key already stored overwrite the old one.
 */
package com.zenvolio.app.freemusic.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.app.freemusic.AppApplication;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.obj.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager {

    private static final String TAG = "DatabaseManager";
    /**
     * Created lazily by getInstance; the constructor reads AppApplication.applicationContext,
     * which must already be set by then.
     */
    private static DatabaseManager instance;

    private DatabaseHelper mDatabaseHelper;

    private DatabaseManager() {
        mDatabaseHelper = new DatabaseHelper(AppApplication.applicationContext);
    }

    public static DatabaseManager getInstance() {
        if(instance == null) instance = new DatabaseManager();
        return instance;
    }

    /**
     * An empty array returns true with nothing written. Any parse or insert exception stops the
     * loop and returns false, but rows inserted before it stay, since no transaction wraps the
     * loop.
     */
    public boolean batchInsertSongs(JSONArray listSong) {
        boolean result;
        try {
            for (int i = 0; i < listSong.length(); i++) {
                JSONObject songJson = listSong.getJSONObject(i);
                Song song = new Song(songJson);
                insert(DatabaseContract.SongEntry.TABLE_NAME, song.getContentValue());
            }
            result = true;
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Same rules as batchInsertSongs, applied to the user table.
     */
    public boolean batchInsertUsers(JSONArray listUser) {
        boolean result;
        try {
            for (int i = 0; i < listUser.length(); i++) {
                JSONObject userJson = listUser.getJSONObject(i);
                User user = new User(userJson);
                insert(DatabaseContract.UserEntry.TABLE_NAME, user.getContentValues(""));
            }
            result = true;
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Returns the number of rows deleted; a null selection deletes every row of the table.
     */
    public int delete(String tableName, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        return db.delete(tableName, selection, selectionArgs);
    }

    /**
     * With CONFLICT_REPLACE, a row whose primary key already exists is deleted and the new one
     * inserted, so inserting the same song id twice leaves one row. Returns -1 if the insert
     * fails.
     */
    public long insert(String tableName, ContentValues contentValues) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insertWithOnConflict(
                tableName,
                null,
                contentValues,
                SQLiteDatabase.CONFLICT_REPLACE);

        return newRowId;
    }

    /**
     * Counts the matching rows. The projection uses the "_id" name from SongEntry, and every table
     * DatabaseHelper creates has an _id column, so this works for any of them; the cursor is
     * closed before returning.
     */
    public int query(String tableName, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        String[] projection = {DatabaseContract.SongEntry.COLUMN_OBJECT_ID};

        Cursor cursor = db.query(
                tableName,  // The table to query
                projection,            // The columns to return
                selection, // The columns for the WHERE clause
                selectionArgs, // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                null              // The sort order
        );

        count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * The returned cursor is open and the caller must close it.
     */
    public Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        Cursor cursor = db.query(
                tableName,  // The table to query
                projection,            // The columns to return
                selection, // The columns for the WHERE clause
                selectionArgs, // The values for the WHERE clause
                groupBy,                  // How to group the rows
                having,                  // Which row groups to keep
                orderBy,              // The sort order
                limit                 // Maximum number of rows
        );

        return cursor;
    }

    /**
     * Each ? in queryString is bound to the matching bindArgs entry, in order; the caller must
     * close the returned cursor.
     */
    public Cursor rawQuery(String queryString, String[] bindArgs) {
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(queryString, bindArgs);

        return cursor;
    }

    /**
     * Returns the number of rows changed; a null whereClause updates every row.
     */
    public int update(String tblName, ContentValues contentValues, String whereClause, String[] args) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        int count = db.update(
                tblName,
                contentValues,
                whereClause,
                args);

        return count;
    }
}
