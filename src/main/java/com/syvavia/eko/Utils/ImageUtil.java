package com.syvavia.eko.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.syvavia.App.CustomNetworkValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Image keys, URLs and local files.
 */
public class ImageUtil {

    /**
     * Sizes the file endpoint is asked for, sent as the "size" query parameter.
     */
    public enum ImageSize {
        SMALL("small"), MEDIUM("medium"), LARGE("large");

        private final String value;

        ImageSize(String value) {
            this.value = value;
        }
    }

    /**
     * Image as stored, without a size.
     */
    public static String getImageUrlFromId(String id) {
        return getImageUrlFromId(id, null);
    }

    /**
     * Turns an upload key into its URL on the HTTP host, e.g. "abc" with SMALL gives
     * host/file/file/abc?size=small. Values that already are URLs (anything with a scheme) come
     * back unchanged, an absolute file path becomes a file:// URL, and null or empty stays as it is.
     */
    public static String getImageUrlFromId(String id, ImageSize size) {
        if (TextUtils.isEmpty(id) || id.contains("://")) {
            return id;
        }
        if (id.startsWith("/")) {
            return "file://" + id;
        }
        String url = CustomNetworkValues.HTTPServerHost() + "/file/file/" + id;
        return size == null ? url : url + "?size=" + size.value;
    }

    /**
     * A local file holding the uri's content: the file itself for a file uri, otherwise a copy in
     * the cache directory.
     */
    public static File getFromMediaUri(Context context, ContentResolver resolver, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = File.createTempFile("media", null, context.getCacheDir());
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            IOUtils.copy(in, out);
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Draws the drawable into a new ARGB bitmap of the given size.
     */
    public static Bitmap drawableToBitmap(int width, int height, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
