/*
 * Decrypts image bytes on their way into Glide's bitmap decoding: decode wraps the incoming stream
 * in a cipher stream keyed by the data key for this decoder's URL, then hands it to Glide's
 * StreamBitmapDecoder.
 */
package com.syvavia.crypto.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.syvavia.App.Eko;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class SecureBitmapDecoder extends SecureImageProcessor implements ResourceDecoder<InputStream, Bitmap> {
    private final StreamBitmapDecoder mDecoder;
    private final String mUrl;

    public SecureBitmapDecoder(String imageUrl) {
        mDecoder = new StreamBitmapDecoder(Eko.get());
        mUrl = imageUrl;
    }

    @Override
    public Resource<Bitmap> decode(InputStream source, int width, int height)
            throws IOException {
        Timber.i("Bitmap decode: (%s,%s) %s", width, height, mUrl);
        try {
            source = getCipherInputStream(source, mUrl);
        } catch (Exception e) {
            Timber.e(e, "");
        }
        // The requested width and height pass straight through, and the cipher stream decrypts
        // lazily as the bitmap decoder reads from it.
        return mDecoder.decode(source, width, height);
    }

    @Override
    public String getId() {
        return mDecoder.getId();
    }
}
