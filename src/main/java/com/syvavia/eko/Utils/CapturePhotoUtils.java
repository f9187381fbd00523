package com.syvavia.eko.Utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Saves bitmaps into the device gallery.
 */
public class CapturePhotoUtils {

    /**
     * Writes the bitmap as a JPEG into MediaStore images. Returns the new image's uri as a string,
     * or null when the insert or the write failed (the half-made row is then deleted).
     */
    public static String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        Uri url = null;
        try {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (url != null && source != null) {
                OutputStream out = cr.openOutputStream(url);
                try {
                    if (!source.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("Bitmap compression failed");
                    }
                } finally {
                    out.close();
                }
            } else if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            Timber.e(e, "insertImage failed");
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }
        return url != null ? url.toString() : null;
    }
}
