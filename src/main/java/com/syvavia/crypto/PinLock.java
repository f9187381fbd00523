/*
 * Holds the preference entry that flags whether a PIN has been set, and derives a fixed-length key
 * from a PIN and salt with PBKDF2.
 */
package com.syvavia.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import timber.log.Timber;

public class PinLock {
    private static final int KEY_LENGTH_IN_BIT = 256;
    private static final String PREFERENCE_KEY = "com.ekocustom.pim.pin.lock";
    private static final String TAG = PinLock.class.getSimpleName();

    public static final char[] DEFAULT_PIN = new char[]{'1', '2', '3', '4'};
    public static final byte[] DEFAULT_SALT = new byte[1];

    /**
     * Each call builds a fresh RxSharedPreferences wrapper over the same private preference file,
     * so every caller reads and writes the same entry.
     */
    public static Preference<String> keyStore(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE);

        return RxSharedPreferences
                .create(preferences).getString(PinLock.PREFERENCE_KEY);
    }

    public static byte[] genKey(char[] pin, byte[] salt) {
        byte[] key;
        try {
            final SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

            // This uses 1000 iterations and a 256-bit output, so the encoded key is 256 / 8 = 32
            // bytes.
            final KeySpec keySpec = new PBEKeySpec(pin, salt, 1000, KEY_LENGTH_IN_BIT);

            final SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
            key = secretKey.getEncoded();
        } catch (Exception ex) {
            Timber.e(ex, TAG);
            key = new byte[KEY_LENGTH_IN_BIT / Byte.SIZE];
        }
        return key;
    }

}
