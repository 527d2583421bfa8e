/*
 * Names the SQLite tables and columns the app uses, so DatabaseHelper's CREATE statements and the
 * queries elsewhere refer to the same strings. Each nested class holds one table's name and its
 * column names, and each inherits _ID and _COUNT from BaseColumns.
 */
package com.zenvolio.app.freemusic.db;

import android.provider.BaseColumns;

public final  class DatabaseContract {

    /**
     * COLUMN_OBJECT_ID is "_id", the same name as the inherited _ID, so the object id stored in
     * this TEXT column is the primary key of tbl_songs.
     */
    public static abstract class SongEntry implements BaseColumns {
        public static final String TABLE_NAME = "tbl_songs";

        // Table contents
        public static final String COLUMN_OBJECT_ID = "_id";
        public static final String COLUMN_AUTHOR = "author";
        public static final String COLUMN_CATEGORY = "cateId";
        public static final String COLUMN_CREATED_AT = "_created_at";
        public static final String COLUMN_LINK_DOWNLOAD = "link_download";
        public static final String COLUMN_LINK_PLAY = "link_play";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_TOTAL_DOWNLOAD = "downloadTime";
        public static final String COLUMN_TOTAL_LOVE = "love";
        public static final String COLUMN_TOTAL_PLAY = "playTime";
        public static final String COLUMN_UPDATED_AT = "_updated_at";

    }

    /**
     * Has no columns of its own: its table holds only the inherited _ID, created as a TEXT primary
     * key.
     */
    public static abstract class FavoriteEntry implements BaseColumns {
        public static final String TABLE_NAME = "tbl_favorite";
    }

    /**
     * Its _ID is the INTEGER AUTOINCREMENT key created in DatabaseHelper, unlike the TEXT keys of
     * the other tables.
     */
    public static abstract class PlaylistEntry implements BaseColumns {
        public static final String TABLE_NAME = "tbl_playlist";

        // Table contents
        public static final String COLUMN_CREATED_AT = "createdAt";
        public static final String COLUMN_NAME = "name";
    }

    /**
     * Each row holds a playlistId and a songId column besides the inherited _ID.
     */
    public static abstract class PlaylistDetail implements BaseColumns {
        public static final String TABLE_NAME = "tbl_playlist_detail";

        // Table contents
        public static final String COLUMN_PLAYLIST_ID = "playlistId";
        public static final String COLUMN_SONG_ID = "songId";
    }

    public static abstract class UserEntry implements BaseColumns {
        public static final String TABLE_NAME = "tbl_user";

        public static final String STATUS_SAVING = "STATUS_SAVING";
        public static final String STATUS_SAVE_SUCCESS = "STATUS_SAVE_SUCCESS";

        // Table contents
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_DISPLAY_NAME = "displayName";
        public static final String COLUMN_AVATAR = "avatar";
        public static final String COLUMN_LEVEL = "level";
        public static final String COLUMN_TOTAL_SCORE = "totalScore";
        public static final String COLUMN_NEXT_LEVEL_SCORE = "nextLevelScore";
        public static final String COLUMN_TOTAL_DOWNLOADED = "totalDownloaded";
        public static final String COLUMN_TOTAL_DOWNLOADABLE = "totalDownloadable";
        // Save status
        public static final String COLUMN_SAVE_STATUS = "saveStatus";
    }
}
