package com.syvavia.video;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class VideoFileUtils {

    /**
     * Copies the video into the cache directory as name.mp4 and returns the copy, or null when the
     * uri cannot be read.
     */
    public static File saveTempFile(String name, Context context, Uri uri) {
        File file = new File(context.getCacheDir(), name + ".mp4");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                IOUtils.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            return file;
        } catch (Exception e) {
            Timber.e(e, "Cannot copy video %s", uri);
            return null;
        }
    }
}
