/*
 * Background request for moving the Realm database to a new encryption key: it copies the current
 * file to an alternate name encrypted with the new key, then on the main thread stores the wrapped
 * key, switches the file-name preference, installs the key and sets the default configuration. The
 * worker blocks on a latch until that main-thread step finishes. The constructor copies both keys,
 * so later changes to the caller's arrays do not reach the request. As written, a constant flag in
 * loadDataFromNetwork selects the branch that returns true without touching any file.
 */
package com.syvavia.crypto.request;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.crypto.PinLock;
import com.syvavia.crypto.RealmEncryption;
import com.f2prateek.rx.preferences.Preference;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.retry.DefaultRetryPolicy;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

public class ChangeRealmEncryptionRequest extends SpiceRequest<Boolean> {
  private static final String TAG = ChangeRealmEncryptionRequest.class.getSimpleName();

  private final Eko mApp = Eko.get();
  private final Handler mUiThread = new Handler(Looper.getMainLooper());
  private final char[] mPin;
  private final byte[] mOldPlainKey;
  private final byte[] mNewPlainKey;

  public ChangeRealmEncryptionRequest(@Nullable char[] pin, byte[] oldPlainKey, byte[] newPlainKey) {
    super(Boolean.class);
    mPin = pin;
    mOldPlainKey = init(oldPlainKey);
    mNewPlainKey = init(newPlainKey);
    // A retry count of zero means a failed run is reported at once rather than repeated.
    setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
  }

  /**
   * Copies the key into a fresh array of RealmEncryption.KEY_LEN_IN_BYTE bytes; a null key becomes
   * a zero-filled array of that length and any other length throws IllegalArgumentException, so
   * this never returns null.
   */
  private byte[] init(byte[] key) {
    final byte[] bs;
    if (key != null) {
      if (key.length != RealmEncryption.KEY_LEN_IN_BYTE) {
        final String msg = "Expected Realm key length: 64 but found: " + key.length;
        throw new IllegalArgumentException(msg);
      } else {
        bs = new byte[RealmEncryption.KEY_LEN_IN_BYTE];
        System.arraycopy(key, 0, bs, 0, bs.length);
      }
    } else {
      // no key
      bs = new byte[RealmEncryption.KEY_LEN_IN_BYTE];
    }
    return bs;
  }

  /**
   * Builds an unencrypted configuration only for a null key, which cannot happen for the keys held
   * here because init never returns null.
   */
  private RealmConfiguration getRealmConfig(String name, byte[] key) {
    RealmConfiguration.Builder config = new RealmConfiguration.Builder()
        .name(name);
    if (key != null) {
      config.encryptionKey(key);
    }
    return config.build();
  }

  @Override public Boolean loadDataFromNetwork() throws Exception {
    // Constant true, so only the first branch below runs.
    final boolean ifRealmFixEncryption = true;
    Boolean isSuccess = true;
    if (ifRealmFixEncryption) {
      isSuccess = true;
    } else {
      final Preference<String> productionFileName = RealmEncryption.realmFile(mApp);
      final String current = productionFileName.get();
      // Alternates the file name so the copy never targets the open source file: r1.realm becomes
      // r2.realm, while r2.realm, null or any other value becomes r1.realm.
      final String next = "r1.realm".equals(current) ? "r2.realm" : "r1.realm";

      final RealmConfiguration oldConfig = getRealmConfig(current, mOldPlainKey);
      final Realm production = Realm.getInstance(oldConfig);
      final File nextFile = new File(mApp.getFilesDir(), next);
      // Removes any copy left from an earlier run before the new encrypted copy is written to that
      // path.
      Timber.e("nextFile.delete(): " + nextFile.delete());
      Timber.e("Start write encrypted copy to " + nextFile.getCanonicalPath());
      Timber.e("getAbsolutePath: " + nextFile.getAbsolutePath());

      final RealmConfiguration newConfig = getRealmConfig(next, mNewPlainKey);
      production.writeEncryptedCopyTo(nextFile, mNewPlainKey);
      // The source Realm is closed before the configuration is switched to the copy.
      RealmLogger.closeRealm(production);

      // A count of one lets the worker thread wait for the single main-thread update below.
      final CountDownLatch updateOnUiThread = new CountDownLatch(1);
      mUiThread.post(new Runnable() {
        @Override public void run() {
          // Preference writes, the app key and the default Realm configuration are all changed on
          // the main looper.
          final Preference<String> realmKeyStore = RealmEncryption.keyStore(mApp);
          final String oldEncryptedRealmKey = realmKeyStore.get();
          try {
            Timber.e("oldEncryptedRealmKey: " + oldEncryptedRealmKey);

            // The new Realm key is wrapped with a key derived from PinLock's default pin and salt.
            final byte[] pinKey = PinLock.genKey(PinLock.DEFAULT_PIN, PinLock.DEFAULT_SALT);
            final String newEncryptedRealmKey = RealmEncryption.encryptKey(pinKey, mNewPlainKey);
            Timber.e("new encryptedKey: " + newEncryptedRealmKey);

            realmKeyStore.set(newEncryptedRealmKey);
            productionFileName.set(next);
            mApp.setRealmKey(mNewPlainKey);
            Realm.setDefaultConfiguration(newConfig);
          } catch (Exception e) {
            Timber.e(e, TAG);
            // On failure, the previous encrypted key is written back; the other updates made
            // before the exception stay in place.
            realmKeyStore.set(oldEncryptedRealmKey);
          } finally {
            // Counting down in finally ensures the await below returns even when the update
            // throws.
            updateOnUiThread.countDown();
          }
        }
      });
      // Blocks the request thread until the main-thread update has run; the result stays true
      // either way.
      updateOnUiThread.await();
    }
    return isSuccess;
  }

  public static ChangeRealmEncryptionRequest create(@Nullable char[] pin, @Nullable byte[] oldPlainKey, @Nullable byte[] newPlainKey) {
    return new ChangeRealmEncryptionRequest(pin, oldPlainKey, newPlainKey);
  }
}
