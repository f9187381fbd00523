package com.syvavia.eko.Utils;

import android.net.Uri;
import android.text.TextUtils;

public class ImageUtils {

    public static Uri appendResizeUrl(String id, int widthHeight) {
        return appendResizeUrl(id, widthHeight, widthHeight);
    }

    /**
     * Image URL of the key asking the server for a copy resized to fit w x h pixels, as the "w"
     * and "h" query parameters. Local uris come back without them; null or empty gives null.
     */
    public static Uri appendResizeUrl(String id, int width, int height) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Uri uri = Uri.parse(ImageUtil.getImageUrlFromId(id));
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return uri;
        }
        return uri.buildUpon()
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height))
                .build();
    }
}
