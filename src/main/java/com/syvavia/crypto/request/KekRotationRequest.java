/*
 * Background request that rotates the key-encryption key once it is older than 25 days. It opens
 * the KMS Realm, reads the first stored KEK and all DEKs, and if needNewKek agrees, rotateKek
 * unwraps each DEK and rewraps it under a freshly created KEK, replacing everything in one
 * transaction. On any error, an open transaction is cancelled and the exception is rethrown, and
 * the Realm is closed in every case. Aggregation plus a fixed cache key lets pending duplicate
 * requests merge, while an always-expired cache forces each run to execute.
 */
package com.syvavia.crypto.request;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.crypto.kms.DEK;
import com.syvavia.crypto.kms.KEK;
import com.syvavia.crypto.kms.KMS;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.SpiceRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class KekRotationRequest extends SpiceRequest<Void> implements Cacheable {
  /**
   * 25 days is 25 × 86,400,000 = 2,160,000,000 ms.
   */
  private static final long KEY_ROTATION_CYCLE_IN_MILLIS = TimeUnit.MILLISECONDS.convert(25L, TimeUnit.DAYS);

  public KekRotationRequest() {
    super(Void.class);
    setAggregatable(true);
  }

  @Override public String getCacheKey() {
    return KekRotationRequest.class.getName();
  }

  @Override public long getCacheDurationInMillis() {
    return DurationInMillis.ALWAYS_EXPIRED;
  }

  @Override public boolean isAcceptingDirtyCache() {
    return false;
  }

  /**
   * Returns false when there is no KEK, so nothing is rotated before one exists. The age must
   * strictly exceed the cycle: a key created 26 days ago is 2,246,400,000 ms old, which is greater
   * than 2,160,000,000, so the result is true.
   */
  private static boolean needNewKek(KEK kek) {
    boolean needNewKek = false;
    if (kek != null) {
      final long keyCreatedMillisSinceEpoch = kek.getCreated();
      final long currentMillisSinceEpoch = System.currentTimeMillis();
      needNewKek = KEY_ROTATION_CYCLE_IN_MILLIS < (currentMillisSinceEpoch - keyCreatedMillisSinceEpoch);
    }
    return needNewKek;
  }

  /**
   * All DEKs are unwrapped and rewrapped under the new KEK's plain key, keeping their ids, before
   * the transaction starts. Inside it, every KEK row is deleted and the new KEK and DEKs are
   * written by id, so a failure before commit leaves the old keys in place.
   */
  private static void rotateKek(Realm realm, RealmResults<DEK> currentDekList) throws GeneralSecurityException {
    final KMS kms = KMS.get();
    final KEK newKek = KMS.newKek();
    final byte[] newKekKey = KMS.decryptKey(KMS.getMek(), newKek.getEncryptedKey());
    final ArrayList<DEK> newDekList = new ArrayList<>();

    for (DEK currentDek : currentDekList) {
      final byte[] dekKey = kms.getDek(currentDek.getId());
      final DEK newDek = kms.newDek(currentDek.getId(), newKekKey, dekKey);
      newDekList.add(newDek);

      Timber.d("%s old: %s", currentDek.getId(), currentDek.getEncryptedKey());
      Timber.d("%s new: %s", newDek.getId(), newDek.getEncryptedKey());
    }

    realm.beginTransaction();
    kms.clearCache();
    realm.delete(KEK.class);
    realm.copyToRealmOrUpdate(newKek);
    realm.copyToRealmOrUpdate(newDekList);
    realm.commitTransaction();
  }

  @Override public Void loadDataFromNetwork() throws Exception {
    Realm realm = null;
    try {
      realm = Realm.getInstance(KMS.getRealmConfig());
      final KEK kek = realm.where(KEK.class).findFirst();
      final RealmResults<DEK> deks = realm.where(DEK.class).findAll();
      if (needNewKek(kek)) {
        Timber.w("Start KEK rotation");
        rotateKek(realm, deks);
      } else {
        Timber.i("No need to rotate KEK");
      }
    } catch (Exception e) {
      Timber.e(e, "");
      // Cancels a transaction left open by rotateKek so the Realm is not closed mid-write.
      if (realm != null && realm.isInTransaction()) realm.cancelTransaction();
      throw e;
    } finally {
      if (realm != null && !realm.isClosed()) realm.close();
    }
    return null;
  }
}
