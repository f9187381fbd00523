/*
 * Keeps an encryption key and a database file name as string preferences, creates random 64-byte
 * keys, and wraps or unwraps a key with AES in CBC mode. keyStore and realmFile read the same
 * private preferences file; encryptKey Base64-encodes the wrapped bytes so they fit in a string
 * preference, and decryptKey reverses that, both going through the private cipher helper.
 */
package com.syvavia.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RealmEncryption {
    private static final String TAG = RealmEncryption.class.getSimpleName();

    public static final int KEY_LEN_IN_BIT = 512;
    public static final int KEY_LEN_IN_BYTE = 64;
    private static final String KEY_STORE_KEY = "com.ekocustom.pim.realm.encryption.key";
    private static final String REALM_FILE_KEY = "com.ekocustom.pim.realm.file.name";

    public static final String REALM_1 = "r1.realm";
    public static final String REALM_2 = "r2.realm";


    public static Preference<String> keyStore(Context context) {
        SharedPreferences pref = context.getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE);
        RxSharedPreferences rx = RxSharedPreferences.create(pref);
        return rx.getString(KEY_STORE_KEY);
    }

    /**
     * Returns REALM_1 until a different name has been stored under REALM_FILE_KEY.
     */
    public static Preference<String> realmFile(Context context) {
        SharedPreferences pref = context.getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE);
        RxSharedPreferences rx = RxSharedPreferences.create(pref);
        return rx.getString(REALM_FILE_KEY, REALM_1);
    }



    /**
     * SecureRandom fills an array of KEY_LEN_IN_BYTE, so the result is 64 bytes long.
     */
    public static byte[] initKey() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] encoded;
        try {
            encoded = new byte[KEY_LEN_IN_BYTE];
            secureRandom.nextBytes(encoded);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            encoded = new byte[KEY_LEN_IN_BYTE];
        }
        return encoded;
    }


    public static String encryptKey(byte[] key, byte[] plainKey)
            throws GeneralSecurityException {
        byte[] cipher = cipher(Cipher.ENCRYPT_MODE, key, plainKey);
        return Base64.encodeToString(cipher, Base64.NO_WRAP);
    }

    public static byte[] decryptKey(byte[] key, String b64Encrypted)
            throws GeneralSecurityException {
        // Base64.decode throws IllegalArgumentException on malformed text, which is not a
        // GeneralSecurityException and so is not covered by the throws clause.
        byte[] encrypted = Base64.decode(b64Encrypted, Base64.NO_WRAP);
        return cipher(Cipher.DECRYPT_MODE, key, encrypted);
    }

    private static final String KEY_ALGORITHM = "AES";

    /**
     * A new Cipher per call keeps calls independent; key must be 16, 24 or 32 bytes for AES or
     * init throws InvalidKeyException, and the 16-byte IV matches the AES block size that CBC
     * requires.
     */
    private static byte[] cipher(int opMode, byte[] key, byte[] input)
            throws GeneralSecurityException {
        final int IV_LEN = 16;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(
                opMode,
                new SecretKeySpec(key, KEY_ALGORITHM),
                new IvParameterSpec(new byte[IV_LEN]));
        return cipher.doFinal(input);
    }

}
