/*
 * Creates and opens the app's SQLite database, building the CREATE statements from
 * DatabaseContract's names. SQLiteOpenHelper calls onCreate the first time the file is opened and
 * onUpgrade when the stored version is lower than DATABASE_VERSION. Both run the same four CREATE
 * TABLE IF NOT EXISTS statements.
 */
package com.zenvolio.app.freemusic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 2;
    /**
     * File name under the app's database directory; changing it starts a new, empty database.
     */
    public static final String DATABASE_NAME = "freemusic.db";

    /**
     * Prefix for every CREATE statement; IF NOT EXISTS makes running them again a no-op for tables
     * that already exist, which onUpgrade depends on.
     */
    private static final String STM_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

    // SQL Query
    private static final String SQL_CREATE_TABLE_SONGS = STM_CREATE_TABLE + DatabaseContract.SongEntry.TABLE_NAME + " ( " +
                    DatabaseContract.SongEntry.COLUMN_OBJECT_ID + " TEXT PRIMARY KEY, " +
                    DatabaseContract.SongEntry.COLUMN_AUTHOR + " TEXT, " +
                    DatabaseContract.SongEntry.COLUMN_CATEGORY + " INTEGER, " +
                    DatabaseContract.SongEntry.COLUMN_CREATED_AT + " TEXT, " +
                    DatabaseContract.SongEntry.COLUMN_LINK_DOWNLOAD + " TEXT, " +
                    DatabaseContract.SongEntry.COLUMN_LINK_PLAY + " TEXT, " +
                    DatabaseContract.SongEntry.COLUMN_TITLE + " TEXT, " +
                    DatabaseContract.SongEntry.COLUMN_TOTAL_DOWNLOAD + " INTEGER, " +
                    DatabaseContract.SongEntry.COLUMN_TOTAL_LOVE + " INTEGER, " +
                    DatabaseContract.SongEntry.COLUMN_TOTAL_PLAY + " INTEGER, " +
                    DatabaseContract.SongEntry.COLUMN_UPDATED_AT + " TEXT" +
                    " )";

    // SQL Query
    private static final String SQL_CREATE_TABLE_FAVORITE = STM_CREATE_TABLE + DatabaseContract.FavoriteEntry.TABLE_NAME + " ( " +
            DatabaseContract.FavoriteEntry._ID + " TEXT PRIMARY KEY" +
            " )";

    /**
     * Only this table gets an INTEGER AUTOINCREMENT key, so playlist ids are assigned by SQLite
     * and a deleted id is not handed out again; the other tables take TEXT keys supplied by the
     * caller.
     */
    private static final String SQL_CREATE_TABLE_PLAYLIST = STM_CREATE_TABLE + DatabaseContract.PlaylistEntry.TABLE_NAME + " ( " +
            DatabaseContract.PlaylistEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DatabaseContract.PlaylistEntry.COLUMN_NAME + " TEXT, " +
            DatabaseContract.PlaylistEntry.COLUMN_CREATED_AT + " TEXT" +
            " )";

    private static final String SQL_CREATE_TABLE_USER = STM_CREATE_TABLE + DatabaseContract.UserEntry.TABLE_NAME + " ( " +
            DatabaseContract.UserEntry._ID + " TEXT PRIMARY KEY, " +
            DatabaseContract.UserEntry.COLUMN_USER_ID + " TEXT, " +
            DatabaseContract.UserEntry.COLUMN_DISPLAY_NAME + " TEXT, " +
            DatabaseContract.UserEntry.COLUMN_AVATAR + " TEXT, " +
            DatabaseContract.UserEntry.COLUMN_LEVEL + " INTEGER, " +
            DatabaseContract.UserEntry.COLUMN_TOTAL_SCORE + " INTEGER, " +
            DatabaseContract.UserEntry.COLUMN_NEXT_LEVEL_SCORE + " INTEGER, " +
            DatabaseContract.UserEntry.COLUMN_TOTAL_DOWNLOADED + " INTEGER, " +
            DatabaseContract.UserEntry.COLUMN_TOTAL_DOWNLOADABLE + " INTEGER, " +
            DatabaseContract.UserEntry.COLUMN_SAVE_STATUS + " TEXT" +
            " )";

    /**
     * Opens nothing here: the database file is created or upgraded on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Given ("tbl_user", "level", "INTEGER") this builds "ALTER TABLE tbl_user ADD COLUMN level
     * INTEGER;".
     */
    private String sqlAlterAddColumn(String table, String column, String type) {
        return "ALTER TABLE " + table + " ADD COLUMN " + column + " " + type + ";";
    }

    private String sqlAlterDropColumn(String table, String column) {
        return "ALTER TABLE " + table + " DROP COLUMN " + column;
    }

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction, so if one of the four statements fails,
     * none of the tables is kept.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Table songs
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_SONGS);
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_FAVORITE);
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_PLAYLIST);
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_USER);
    }

    /**
     * A column added to the statement of a table that already exists is not applied by this call,
     * because IF NOT EXISTS skips that table entirely.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement is CREATE TABLE IF NOT EXISTS, so this adds only the missing tables.
        onCreate(db);
    }
}
