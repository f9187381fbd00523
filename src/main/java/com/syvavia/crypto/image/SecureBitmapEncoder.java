/*
 * Encrypts bitmaps as Glide writes them: encode wraps the destination in a cipher stream keyed by
 * the data key for this encoder's URL and lets Glide's BitmapEncoder compress into it. Any
 * exception makes encode return false, reporting the write as failed.
 */
package com.syvavia.crypto.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import java.io.OutputStream;

import javax.crypto.CipherOutputStream;

import timber.log.Timber;

public class SecureBitmapEncoder extends SecureImageProcessor implements ResourceEncoder<Bitmap> {

    private final BitmapEncoder mEncoder;
    private String mUrl;

    public SecureBitmapEncoder(String imageUrl) {
        mEncoder = new BitmapEncoder();
        mUrl = imageUrl;
    }

    @Override
    public boolean encode(Resource<Bitmap> data, OutputStream os) {
        Timber.i("Bitmap encode: %s", mUrl);
        boolean result = false;
        CipherOutputStream cos;
        try {
            cos = getCipherOutputStream(os, mUrl);
            result = mEncoder.encode(data, cos);
            // close runs the cipher's final step, which writes the last padded block, and also
            // closes os; without it the output would be cut short.
            cos.close();
        } catch (Exception e) {
            Timber.e(e, "");
            result = false;
        }
        return result;
    }

    @Override
    public String getId() {
        return mEncoder.getId();
    }
}
