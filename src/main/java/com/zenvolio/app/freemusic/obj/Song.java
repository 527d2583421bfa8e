/*
 * Holds one track and converts it between a database or media store cursor, a JSON object, a
 * Parcel and ContentValues. The non-download cursor branch and getContentValue share the column
 * names _id, title, link_play, link_download, playTime, downloadTime, love, author, cateId and
 * _created_at, so a row written from one Song reads back through that branch. Counts default to 0,
 * and text fields missing from JSON become empty strings.
 */
package com.zenvolio.app.freemusic.obj;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvolio.app.freemusic.util.Consts;

public class Song implements Parcelable {
    public String id;
    public String title;
    public int totalPlay;
    public int totalDownload;
    public int totalLove;
    public int category;
    public String linkPlay;
    public String linkDownload;
    public String author;
    public String createdAt;
    public int playlistID;

    public Song() {
    }

    /**
     * Fills only the display fields from the number: position 3 gives title "Title 3", author
     * "Author 3" and 3 plays, downloads and loves, while id and links stay null.
     */
    public Song(int position) {
        title = "Title " + position;
        author = "Author " + position;
        totalLove = position;
        totalDownload = position;
        totalPlay = position;
    }

    /**
     * fromType picks the column set; the media store branch uses the file path in DATA as linkPlay
     * and leaves the download link, counts, category and createdAt unset.
     */
    public Song(Cursor cursor, int fromType) {
        // The downloaded list's cursor comes from the device's media store
        if (fromType == Consts.CATE_MENU_DOWNLOAD) {
            id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
            title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
            linkPlay = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
            author = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
        } else {
            // Every column read here must be in the cursor; only playlistId is optional.
            id = cursor.getString(cursor.getColumnIndex("_id"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            linkPlay = cursor.getString(cursor.getColumnIndex("link_play"));
            linkDownload = cursor.getString(cursor.getColumnIndex("link_download"));
            totalPlay = cursor.getInt(cursor.getColumnIndex("playTime"));
            totalDownload = cursor.getInt(cursor.getColumnIndex("downloadTime"));
            totalLove = cursor.getInt(cursor.getColumnIndex("love"));
            author = cursor.getString(cursor.getColumnIndex("author"));
            category = cursor.getInt(cursor.getColumnIndex("cateId"));
            createdAt = cursor.getString(cursor.getColumnIndex("_created_at"));

            // getColumnIndex gives -1 when the cursor lacks playlistId, and then playlistID keeps
            // 0.
            int playlistIndex = cursor.getColumnIndex("playlistId");
            if (playlistIndex > -1) {
                playlistID = cursor.getInt(playlistIndex);
            }
        }
    }

    public Song(JSONObject jsonObject) {
        try {
            // isNull is true for both a missing key and a JSON null, so either gives "" or 0
            // rather than null. A value of the wrong type throws JSONException, which is printed,
            // and every field after it keeps its default.
            id = jsonObject.isNull("_id") ? "" : jsonObject.getString("_id");
            author = jsonObject.isNull("author") ? "" : jsonObject.getString("author");
            category = jsonObject.isNull("cateId") ? 0 : jsonObject.getInt("cateId");
            createdAt = jsonObject.isNull("_created_at") ? "" : jsonObject.getString("_created_at");
            linkDownload = jsonObject.isNull("link_download") ? "" : jsonObject.getString("link_download");
            linkPlay = jsonObject.isNull("link_play") ? "" : jsonObject.getString("link_play");
            title = jsonObject.isNull("title") ? "" : jsonObject.getString("title");
            totalDownload = jsonObject.isNull("downloadTime") ? 0 : jsonObject.getInt("downloadTime");
            totalPlay = jsonObject.isNull("playTime") ? 0 : jsonObject.getInt("playTime");
            totalLove = jsonObject.isNull("love") ? 0 : jsonObject.getInt("love");
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in a fixed order that createFromParcel reads back in exactly the same order,
        // so a new field must be added at the same place in both. playlistID is not part of the
        // parcel, so a copy read back has 0.
        dest.writeString(id);
        dest.writeInt(totalPlay);
        dest.writeInt(totalDownload);
        dest.writeInt(category);
        dest.writeString(linkPlay);
        dest.writeString(linkDownload);
        dest.writeString(title);
        dest.writeString(createdAt);
        dest.writeString(author);
        dest.writeInt(totalLove);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        public Song createFromParcel(Parcel in) {
            Song songObject = new Song();

            songObject.id = in.readString();
            songObject.totalPlay = in.readInt();
            songObject.totalDownload = in.readInt();
            songObject.category = in.readInt();
            songObject.linkPlay = in.readString();
            songObject.linkDownload = in.readString();
            songObject.title = in.readString();
            songObject.createdAt = in.readString();
            songObject.author = in.readString();
            songObject.totalLove = in.readInt();

            return songObject;
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    public ContentValues getContentValue(){
        ContentValues contentValues = new ContentValues();
        // Uses the same column names the non-download cursor branch reads; playlistID is not
        // included.
        contentValues.put("_id", id);
        contentValues.put("author", author);
        contentValues.put("cateId", category);
        contentValues.put("_created_at", createdAt);
        contentValues.put("link_download", linkDownload);
        contentValues.put("link_play", linkPlay);
        contentValues.put("title", title);
        contentValues.put("downloadTime", totalDownload);
        contentValues.put("playTime", totalPlay);
        contentValues.put("love", totalLove);

        return contentValues;
    }

    /**
     * Holds only _id, so the row it makes refers to the song by its id alone.
     */
    public ContentValues getFavoriteContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);

        return contentValues;
    }
}
