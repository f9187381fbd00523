package com.syvavia.crypto.image;

import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * Padding and the last cipher block reach the stream only on close, so callers must close it;
 * flushing alone is not enough.
 */
public class CustomCipherOutputStream extends CipherOutputStream {
    /**
     * Constructs a CipherOutputStream from an OutputStream and a
     * Cipher.
     *
     * @param os the OutputStream object
     * @param c  an initialized Cipher object
     */
    public CustomCipherOutputStream(OutputStream os, Cipher c) {
        super(os, c);
    }

    @Override
    public void flush() throws IOException {
        super.flush();
    }
}
