package com.syvavia.App;

import com.syvavia.crypto.RealmEncryption;
import com.syvavia.eko.BuildConfig;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;

import timber.log.Timber;

/**
 * Holds the app's two Realm configurations and hands out their instances. The main realm is the
 * file named by RealmEncryption.realmFile ("r1.realm" or "r2.realm"), encrypted with Eko's realm
 * key when BuildConfig.EKO_ENABLE_REALM_ENCRYPTION is on and a key is set. The cache realm holds
 * the RoboSpice cache rows (GsonCacheDB) and is dropped rather than migrated when its schema
 * changes. Realm.init must have run (Eko.onCreate) before any of these is used.
 */
@SuppressWarnings("unchecked")
public class RealmLogger {
    private static final String CACHE_REALM_NAME = "cache.realm";

    /**
     * The long-lived instance of each thread, see getInstance.
     */
    private static final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();

    private RealmLogger() {
    }

    /**
     * Built afresh on each call, so a new file name or key set by a re-key is picked up.
     */
    public static RealmConfiguration.Builder getConfigBuilder() {
        final Eko app = Eko.get();
        final RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .name(RealmEncryption.realmFile(app).get());
        if (BuildConfig.EKO_ENABLE_REALM_ENCRYPTION && app.hasRealmKey()) {
            builder.encryptionKey(app.getRealmKey());
        }
        return builder;
    }

    public static RealmConfiguration getConfig() {
        return getConfigBuilder().build();
    }

    public static RealmConfiguration.Builder getCacheConfigBuilder() {
        return new RealmConfiguration.Builder()
                .name(CACHE_REALM_NAME)
                .deleteRealmIfMigrationNeeded();
    }

    public static RealmConfiguration getCacheConfig() {
        return getCacheConfigBuilder().build();
    }

    /**
     * Opens the main realm on this thread. The caller must give it back through closeRealm.
     */
    public static Realm getRealmInstance() {
        return open(getConfig());
    }

    /**
     * Opens the cache realm on this thread. The caller must give it back through closeRealm.
     */
    public static Realm getCacheRealmInstance() {
        return open(getCacheConfig());
    }

    /**
     * The main realm instance kept open for the life of this thread, for screens and views that
     * read through it without closing it. Opened again if someone closed it.
     */
    public static Realm getInstance() {
        Realm realm = threadInstance.get();
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(getConfig());
            threadInstance.set(realm);
        }
        return realm;
    }

    /**
     * Null-safe and safe to call twice: a null or already closed instance is left alone.
     */
    public static void closeRealm(Realm realm) {
        if (realm == null || realm.isClosed()) {
            return;
        }
        final RealmConfiguration config = realm.getConfiguration();
        realm.close();
        Timber.v("Closed a Realm instance; %d still open on this thread",
                Realm.getLocalInstanceCount(config));
    }

    /**
     * Results or object may still be null while a collection sets up; nothing is added then.
     */
    public static void addRealmChangeListener(RealmResults results, RealmChangeListener listener) {
        if (results != null && listener != null) {
            results.addChangeListener(listener);
        }
    }

    public static void addRealmChangeListener(RealmObject object, RealmChangeListener listener) {
        if (object != null && listener != null) {
            object.addChangeListener(listener);
        }
    }

    /**
     * Removing from a closed realm, from results of one, or from a deleted object is skipped:
     * their listeners can no longer fire.
     */
    public static void removeRealmChangeListener(Realm realm, RealmChangeListener listener) {
        if (realm != null && listener != null && !realm.isClosed()) {
            realm.removeChangeListener(listener);
        }
    }

    public static void removeRealmChangeListener(RealmResults results, RealmChangeListener listener) {
        if (results != null && listener != null && results.isValid()) {
            results.removeChangeListener(listener);
        }
    }

    public static void removeRealmChangeListener(RealmObject object, RealmChangeListener listener) {
        if (object != null && listener != null && object.isValid()) {
            object.removeChangeListener(listener);
        }
    }

    private static Realm open(RealmConfiguration config) {
        final Realm realm = Realm.getInstance(config);
        Timber.v("Opened a Realm instance; %d open on this thread",
                Realm.getLocalInstanceCount(config));
        return realm;
    }
}
