package com.syvavia.Thread;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import timber.log.Timber;

/**
 * File path of a picked or recorded video.
 */
public class VdoFilePath {

    /**
     * The path of a file uri, or the MediaStore data column of a content uri. Null when the uri
     * is null or the provider gives no path.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            Timber.w(e, "No file path for %s", uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
