/*
 * Manages a three-level key chain for local encryption. The key from getMek is built once per
 * process from a device id, the install time and a stored IV; it wraps a single KEK row in
 * key.realm, and the KEK wraps one DEK row per id. getKek and getDek look in an in-memory cache,
 * then in the database, and create a missing key inside a write transaction that checks again for
 * a row added by another thread. getImageCipher pairs each DEK with the stored IV for image
 * streams.
 */
package com.syvavia.crypto.kms;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.syvavia.App.Eko;
import com.syvavia.crypto.PinLock;
import com.syvavia.crypto.receiver.KmsReceiver;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.UniqueIdGenerator;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class KMS {
    private static final String TAG = KMS.class.getSimpleName();

    private static final String IV_STORE_KEY = "com.ekocustom.pim.kms.init.vector";
    private static final int DEFAULT_KEY_LENGTH_IN_BIT = 256;
    private static final int DEFAULT_KEY_LENGTH_IN_BYTE = 32;
    private static final String KEY_ALGORITHM = "AES";
    private static final String CHARSET_UTF_8 = "utf-8";
    /**
     * Static fields initialize in textual order: INIT_VECTOR has to come before STATIC_KEY because
     * initMek reads it, and both run on first use of the class, so Eko.get() must already return a
     * usable object by then.
     */
    private static final byte[] INIT_VECTOR = initIv();
    private static final byte[] STATIC_KEY = initMek();
    private static final KMS INSTANCE = new KMS();
    /**
     * Holds plaintext keys by id, with the KEK under the name "kek"; ConcurrentHashMap lets
     * callers on several threads share it without locking.
     */
    private final ConcurrentHashMap<String, byte[]> mKeyCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> mTextCache = new ConcurrentHashMap<>();

    /**
     * Creates the KEK row if it is absent, then passes the context to KmsReceiver.
     */
    public static void initialize(Context context) {
        KMS.get().initKek();
        KmsReceiver.initialize(context);
    }

    public static KMS get() {
        return INSTANCE;
    }

    /**
     * Drops every cached key; the next getKek or getDek reads the database and unwraps the key
     * again.
     */
    public void clearCache() {
        mKeyCache.clear();
        mTextCache.clear();
    }

    /**
     * A schema change to KEK or DEK deletes and recreates key.realm rather than migrating it, so
     * stored wrapped keys do not survive such a change.
     */
    public static RealmConfiguration getRealmConfig() {
        return new RealmConfiguration.Builder()
                .name("key.realm")
                .deleteRealmIfMigrationNeeded()
                .build();
    }


    /**
     * Any failure here, such as the package not being found, yields 0, so initMek still gets a
     * time value.
     */
    private static long getFirstInstallTime(Context context) {
        long installTime;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.ekocustom.pim", 0);
            installTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            Timber.e(e, "getFirstInstallTime");
            installTime = 0;
        }
        return installTime;
    }

    /**
     * The install time is joined in hex, e.g. 255 becomes "ff", after the device id, and that
     * string and INIT_VECTOR go to PinLock.genKey.
     */
    private static byte[] initMek() {
        byte[] key;
        try {
            final Eko eko = Eko.get();
            String uniqueId = UniqueIdGenerator.getID(eko);
            String time = Long.toHexString(getFirstInstallTime(eko));
            String pin = uniqueId + time;
            key = PinLock.genKey(pin.toCharArray(), KMS.INIT_VECTOR);
        } catch (Exception e) {
            Timber.e(e, "initMek error");
            key = PinLock.genKey(PinLock.DEFAULT_PIN, KMS.INIT_VECTOR);
        }
        return key;
    }

    public static byte[] getMek() {
        return STATIC_KEY;
    }

    /**
     * The check and the insert run in one write transaction, so two callers cannot both see an
     * empty table and each add a KEK; findFirst elsewhere relies on there being only this row.
     */
    private static RealmUtil.BetterTransaction getInitKekTransaction() {
        return new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                if (realm.where(KEK.class).findFirst() == null) {
                    KEK kek = KMS.newKek();
                    realm.copyToRealmOrUpdate(kek);
                }
            }
        };
    }

    private void initKek() {
        RealmUtil.executeTransaction(getRealmConfig(), getInitKekTransaction());
    }


    /**
     * Makes a 256-bit key, wraps it with getMek and stamps the current time; the returned row is
     * unmanaged until it is copied into a Realm.
     */
    public static KEK newKek() throws GeneralSecurityException {
        byte[] key = genKey(DEFAULT_KEY_LENGTH_IN_BIT);
        String encrypted = encryptKey(KMS.getMek(), key);
        KEK kek = new KEK();
        kek.setEncryptedKey(encrypted);
        kek.setCreated(System.currentTimeMillis());
        return kek;
    }

    /**
     * Returns the plaintext KEK from the cache, from the stored row, or from a newly stored row;
     * null if any step throws.
     */
    public byte[] getKek() {
        byte[] key = null;
        Realm realm = null;
        String name = "kek";
        if (mKeyCache.containsKey(name)) {
            key = mKeyCache.get(name);
            return key;
        }

        try {
            realm = Realm.getInstance(getRealmConfig());
            KEK kek = realm.where(KEK.class).findFirst();
            if (kek != null) {
                key = decryptKey(getMek(), kek.getEncryptedKey());
                mKeyCache.put(name, key);
                return key;
            }
            // When no KEK row exists, one is stored and returned by this call.
            realm.beginTransaction();
            // Checks again after taking the write lock, since another thread may have added the
            // row after the first read.
            kek = realm.where(KEK.class).findFirst();
            if (kek == null) {
                // copyToRealmOrUpdate returns the managed copy, whose encrypted key is read after
                // the commit.
                kek = realm.copyToRealmOrUpdate(KMS.newKek());
            }
            realm.commitTransaction();
            key = decryptKey(getMek(), kek.getEncryptedKey());
            mKeyCache.put(name, key);
        } catch (Exception e) {
            Timber.e(e, "");
            if (realm != null && realm.isInTransaction()) {
                // Discards the partial write so that closing the instance in finally does not
                // leave a transaction open.
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
        return key;
    }


    /**
     * Caches the plaintext dek under id at once; the caller still has to copy the returned row
     * into a Realm for it to be stored.
     */
    public DEK newDek(@NonNull String id, byte[] kek, byte[] dek)
            throws GeneralSecurityException {
        String encrypted = encryptKey(kek, dek);
        DEK realmDek = new DEK();
        realmDek.setId(id);
        realmDek.setEncryptedKey(encrypted);
        mKeyCache.put(id, dek);
        return realmDek;
    }

    public byte[] getDek(String id) {
        // 256 bits gives 32-byte keys, the length that getImageCipher then passes to AES.
        return getDek(id, DEFAULT_KEY_LENGTH_IN_BIT);
    }

    /**
     * Lookup order: cache, then the stored row unwrapped by the KEK, else a new random key is
     * stored; null on an error. keyLengthInBit applies only when generating a key.
     */
    public byte[] getDek(String id, int keyLengthInBit) {
        if (mKeyCache.containsKey(id)) {
            return mKeyCache.get(id);
        }

        byte[] key;
        Realm realm = null;
        try {
            realm = Realm.getInstance(getRealmConfig());
            DEK realmDek = realm.where(DEK.class).equalTo("id", id).findFirst();
            if (realmDek != null) {
                byte[] kek = getKek();
                key = KMS.decryptKey(kek, realmDek.getEncryptedKey());
            } else {
                // getKek may begin its own write transaction, so it is called before this method's
                // beginTransaction rather than inside it.
                byte[] kek = getKek();
                realm.beginTransaction();
                // Checks again under the write lock in case another thread stored this id after
                // the first query.
                realmDek = realm.where(DEK.class).equalTo("id", id).findFirst();
                if (realmDek != null) {
                    key = KMS.decryptKey(kek, realmDek.getEncryptedKey());
                } else {
                    key = genKey(keyLengthInBit);
                    realmDek = newDek(id, kek, key);
                    realm.copyToRealmOrUpdate(realmDek);
                }
                realm.commitTransaction();
            }
            // On the new-key path newDek has already cached this same array, so the put repeats
            // it.
            mKeyCache.put(id, key);
            return key;
        } catch (Exception e) {
            Timber.e(e, "getDek() error");
            // Rolls back a half-done write and returns null, as getKek does, so that no key that
            // is never stored is used.
            if (realm!=null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            return null;
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    public String encrypt(String id, String plainText) {
        return plainText;
    }

    public String decrypt(String id, String b64EncryptedText) {
        return b64EncryptedText;
    }

    /**
     * The AES KeyGenerator produces keyLengthInBit bits, e.g. 256 gives a 32-byte array; AES
     * accepts 128, 192 or 256.
     */
    private static byte[] genKey(int keyLengthInBit) {
        SecureRandom secureRandom = new SecureRandom();
        byte[] encoded;
        KeyGenerator keyGenerator;

        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(keyLengthInBit, secureRandom);
            SecretKey key = keyGenerator.generateKey();
            encoded = key.getEncoded();
        } catch (Exception e) {
            Timber.e(e, "Error genKey");
            encoded = new byte[keyLengthInBit / 8];
        }
        return encoded;
    }

    /**
     * Base64 without line wrapping keeps the wrapped key on one line so it fits in a Realm String
     * field.
     */
    public static String encryptKey(byte[] key, byte[] plain)
            throws GeneralSecurityException {
        byte[] output = cipher(Cipher.ENCRYPT_MODE, key, plain);
        return Base64.encodeToString(output, Base64.NO_WRAP);
    }

    public static byte[] decryptKey(byte[] key, String b64Encrypted)
            throws GeneralSecurityException {
        byte[] encrypted = Base64.decode(b64Encrypted, Base64.NO_WRAP);
        return cipher(Cipher.DECRYPT_MODE, key, encrypted);
    }

    /**
     * Unlike cipher, returns the initialized Cipher for a stream to drive; it uses INIT_VECTOR,
     * the saved per-install IV, so the same dek and IV must be used to read back what was written.
     */
    public static Cipher getImageCipher(int opMode, byte[] dek)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(
                opMode,
                new SecretKeySpec(dek, KEY_ALGORITHM),
                new IvParameterSpec(INIT_VECTOR));
        return cipher;
    }

    /**
     * A new Cipher per call keeps concurrent callers from sharing state; the 16-byte IV matches
     * the AES block size that CBC requires.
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


    /**
     * Same preferences file as RealmEncryption.keyStore but a different key name, so the IV and
     * that key are stored separately.
     */
    private static Preference<String> keyStore(Context context) {
        SharedPreferences pref = context.getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE);
        RxSharedPreferences rx = RxSharedPreferences.create(pref);
        return rx.getString(IV_STORE_KEY);
    }

    /**
     * Makes 16 bytes on the first run and saves them as Base64, and later runs decode the saved
     * value, so INIT_VECTOR stays the same across restarts, which initMek and stored images depend
     * on.
     */
    private static byte[] initIv() {
        Preference<String> ivStore = keyStore(Eko.get());
        byte[] iv;
        if (!ivStore.isSet()) {
            iv = new SecureRandom().generateSeed(16);
            String newIv = Base64.encodeToString(iv, Base64.NO_WRAP);
            ivStore.set(newIv);
            Timber.i("NEW iv: %s", ivStore.get());
        } else {
            iv = Base64.decode(ivStore.get(), Base64.NO_WRAP);
            Timber.i("OLD iv: %s", ivStore.get());
        }
        return iv;
    }
}
