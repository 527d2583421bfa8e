/*
 * Adds one file to the platform media store per call. scan stores the path and connects,
 * onMediaScannerConnected scans that path with the MIME type given at construction, and
 * onScanCompleted disconnects. A second scan made before the first connects overwrites mPath, so
 * only the later path is scanned.
 */
package com.zenvolio.app.freemusic.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection mConnection;
    private String mPath;
    private String mMimeType;

    public MediaScannerWrapper(Context context, String mime){
        mMimeType = mime;
        mConnection = new MediaScannerConnection(context,this);
    }

    public void onMediaScannerConnected() {
        mConnection.scanFile(mPath, mMimeType);
    }

    public void onScanCompleted(String path, Uri uri) {
        // Releases the binding; the next scan() connects again.
        mConnection.disconnect();
    }

    public  void  scan(String path){
        mPath = path;
        mConnection.connect();
    }
}
