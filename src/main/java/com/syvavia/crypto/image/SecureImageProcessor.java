/*
 * Base for the Glide encoders and the decoder that builds cipher streams for one image. Both
 * methods fetch the data key for the URL from the shared KMS instance, which may create and store
 * a new key on first use, and set up the image cipher for encryption or for decryption.
 */
package com.syvavia.crypto.image;

import com.syvavia.crypto.kms.KMS;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class SecureImageProcessor {
    private final KMS mKms;

    public SecureImageProcessor() {
        this.mKms = KMS.get();
    }

    protected CipherOutputStream getCipherOutputStream(OutputStream os, String imageUrl)
            throws GeneralSecurityException {
        byte[] key = mKms.getDek(imageUrl);
        Cipher c = KMS.getImageCipher(Cipher.ENCRYPT_MODE, key);
        return new CustomCipherOutputStream(os, c);
    }

    protected CipherInputStream getCipherInputStream(InputStream source, String imageUrl)
            throws GeneralSecurityException {
        byte[] key = mKms.getDek(imageUrl);
        Cipher c = KMS.getImageCipher(Cipher.DECRYPT_MODE, key);
        return new CipherInputStream(source, c);
    }

}
