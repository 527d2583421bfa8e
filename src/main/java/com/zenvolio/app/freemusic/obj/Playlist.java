/*
 * Maps a playlist between a cursor row and ContentValues using the columns _id, name and
 * createdAt. The cursor constructor reads the id, but getContentValue writes only name and
 * createdAt. totalSong is set by neither constructor and stays 0 until assigned.
 */
package com.zenvolio.app.freemusic.obj;

import android.content.ContentValues;
import android.database.Cursor;

public class Playlist {
    public int id;
    public String name;
    public String createdAt;
    public int totalSong;

    public Playlist(Cursor cursor){
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.createdAt = cursor.getString(cursor.getColumnIndex("createdAt"));
    }

    public Playlist(String name, String date){
        this.name = name;
        this.createdAt = date;
    }

    public ContentValues getContentValue(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("createdAt", createdAt);

        return contentValues;
    }
}
