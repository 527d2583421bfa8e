/*
 * Holds a user profile and converts it between a cursor row, a JSON object and ContentValues.
 * Database columns and JSON keys share the COL_ names, but the id comes from _id in the database
 * and from objectId in JSON. saveStatus exists only on the database side: JSON leaves it null, and
 * getContentValues takes it as an argument rather than from the field. totalDownloaded starts at
 * 0, and other fields keep their type defaults unless a source sets them.
 */
package com.zenvolio.app.freemusic.obj;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String id;
    public String userFbId;
    public String displayName;
    public String avatar;
    public int level;
    public int totalScore;
    public int nextLevelScore;
    public int totalDownloadable;
    public int totalDownloaded = 0;
    public String saveStatus;

    /**
     * These names serve as both database columns and JSON keys; COL_USER_FB_ID is userId in both.
     */
    private static final String COL_DISPLAY_NAME = "displayName";
    private static final String COL_USER_FB_ID = "userId";
    private static final String COL_AVATAR = "avatar";
    private static final String COL_LEVEL = "level";
    private static final String COL_TOTAL_SCORE = "totalScore";
    /**
     * Used only as the JSON key for the id; the database keeps the id under _id.
     */
    private static final String COL_OBJECT_ID = "objectId";
    private static final String COL_NEXT_LEVEL_SCORE = "nextLevelScore";
    private static final String COL_TOTAL_DOWNLOADABLE = "totalDownloadable";
    private static final String COL_TOTAL_DONWLOADED = "totalDownloaded";

    public User(String id, String userFbId, String displayName, String avatar, int level,
                int totalScore, int nextLevelScore, int totalDownloadable, int totalDownloaded){
        this.id = id;
        this.userFbId = userFbId;
        this.displayName = displayName;
        this.avatar = avatar;
        this.level = level;
        this.totalScore = totalScore;
        this.nextLevelScore = nextLevelScore;
        this.totalDownloadable = totalDownloadable;
        this.totalDownloaded = totalDownloaded;
    }

    /**
     * Every column read here must be in the cursor, including saveStatus, which only this
     * constructor reads.
     */
    public User(Cursor cursor){
        this.id = cursor.getString(cursor.getColumnIndex("_id"));
        this.avatar = cursor.getString(cursor.getColumnIndex(COL_AVATAR));
        this.displayName = cursor.getString(cursor.getColumnIndex(COL_DISPLAY_NAME));
        this.level = cursor.getInt(cursor.getColumnIndex(COL_LEVEL));
        this.nextLevelScore = cursor.getInt(cursor.getColumnIndex(COL_NEXT_LEVEL_SCORE));
        this.saveStatus = cursor.getString(cursor.getColumnIndex("saveStatus"));
        this.totalDownloadable = cursor.getInt(cursor.getColumnIndex(COL_TOTAL_DOWNLOADABLE));
        this.totalDownloaded = cursor.getInt(cursor.getColumnIndex(COL_TOTAL_DONWLOADED));
        this.totalScore = cursor.getInt(cursor.getColumnIndex(COL_TOTAL_SCORE));
        this.userFbId = cursor.getString(cursor.getColumnIndex(COL_USER_FB_ID));
    }

    /**
     * Each field is set only when its key is present and not null, so a partial object leaves the
     * rest at their defaults. A value of the wrong type throws JSONException, which is printed,
     * and every field checked after it is skipped.
     */
    public User(JSONObject jsonObject){
        try{
            if(!jsonObject.isNull(COL_AVATAR)){
                this.avatar = jsonObject.getString(COL_AVATAR);
            }

            if(!jsonObject.isNull(COL_LEVEL)){
                this.level = jsonObject.getInt(COL_LEVEL);
            }

            if(!jsonObject.isNull(COL_DISPLAY_NAME)){
                this.displayName = jsonObject.getString(COL_DISPLAY_NAME);
            }

            if(!jsonObject.isNull(COL_NEXT_LEVEL_SCORE)){
                this.nextLevelScore = jsonObject.getInt(COL_NEXT_LEVEL_SCORE);
            }

            if(!jsonObject.isNull(COL_OBJECT_ID)){
                this.id = jsonObject.getString(COL_OBJECT_ID);
            }

            if(!jsonObject.isNull(COL_TOTAL_DOWNLOADABLE)){
                this.totalDownloadable = jsonObject.getInt(COL_TOTAL_DOWNLOADABLE);
            }

            if(!jsonObject.isNull(COL_TOTAL_DONWLOADED)){
                this.totalDownloaded = jsonObject.getInt(COL_TOTAL_DONWLOADED);
            }

            if(!jsonObject.isNull(COL_TOTAL_SCORE)){
                this.totalScore = jsonObject.getInt(COL_TOTAL_SCORE);
            }

            if(!jsonObject.isNull(COL_USER_FB_ID)){
                this.userFbId = jsonObject.getString(COL_USER_FB_ID);
            }

        }catch (JSONException exp){
            exp.printStackTrace();
        }
    }

    /**
     * The saveStatus argument, not the field, goes into the row, so a User read from JSON can be
     * stored with whatever status the caller picks. The column names match those the cursor
     * constructor reads, so the row reads back into the same values.
     */
    public ContentValues getContentValues(String saveStatus){
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);
        contentValues.put(COL_AVATAR, avatar);
        contentValues.put(COL_DISPLAY_NAME, displayName);
        contentValues.put(COL_LEVEL, level);
        contentValues.put(COL_NEXT_LEVEL_SCORE, nextLevelScore);
        contentValues.put("saveStatus", saveStatus);
        contentValues.put(COL_TOTAL_DOWNLOADABLE, totalDownloadable);
        contentValues.put(COL_TOTAL_DONWLOADED, totalDownloaded);
        contentValues.put(COL_TOTAL_SCORE, totalScore);
        contentValues.put(COL_USER_FB_ID, userFbId);

        return contentValues;
    }
}
