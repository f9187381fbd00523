/*
 * Encrypts a raw image stream before Glide stores it: encode copies data through Glide's
 * StreamEncoder into a cipher stream over os, keyed by the data key for this encoder's URL.
 */
package com.syvavia.crypto.image;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.model.StreamEncoder;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.CipherOutputStream;

import timber.log.Timber;

public class SecureStreamEncoder extends SecureImageProcessor implements Encoder<InputStream> {
    private final StreamEncoder mEncoder;
    private final String mUrl;

    public SecureStreamEncoder(String imageUrl) {
        mEncoder = new StreamEncoder();
        mUrl = imageUrl;
    }

    @Override
    public boolean encode(final InputStream data, final OutputStream os) {
        Timber.i("Stream encode: %s", mUrl);
        boolean result = false;
        CipherOutputStream cos;
        try {
            cos = getCipherOutputStream(os, mUrl);
            result = mEncoder.encode(data, cos);
            // Closing the cipher stream writes the final padded block.
            cos.close();
        } catch (Exception e) {
            // Any failure, key lookup included, is reported as false.
            Timber.e(e,"");
            result = false;
        }
        return result;
    }

    @Override
    public String getId() {
        return mEncoder.getId();
    }

}
