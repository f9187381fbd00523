/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;
import io.realm.internal.SharedRealm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Realm (Java 2.x API) as an in-memory object store with no native engine. The data
 * of each configuration name lives for the life of the process (see RealmStore). As in Realm,
 * getInstance hands out one reference-counted instance per thread and name, an instance is used
 * only on its own thread, writes need a write transaction (one thread at a time), and change
 * listeners and observables hear about each commit on the thread that registered them.
 * Asynchronous transactions run one after another on a background thread; their callbacks come
 * on the caller's Looper (or the main Looper, or the background thread when there is none).
 */
public class Realm implements Closeable {
    private static final ThreadLocal<Map<String, Realm>> LOCAL = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile RealmConfiguration defaultConfiguration;

    /** Read by the app's EkoRealm, whose refresh moves this thread's objects to the newest version. */
    final SharedRealm sharedRealm;
    final RealmStore store;
    private final RealmConfiguration configuration;
    private final Thread thread;
    private final boolean autoRefresh;
    private int refCount;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        this.thread = Thread.currentThread();
        this.autoRefresh = Looper.myLooper() != null;
        store.reading(); // a new instance starts at the newest version (a Looper's when it refreshes)
        this.sharedRealm = new SharedRealm(configuration.getRealmFileName(), store::refresh);
    }

    /**
     * A write transaction body.
     */
    public interface Transaction {
        void execute(Realm realm);

        /** Called on the caller's Looper after an async transaction committed. */
        interface OnSuccess {
            void onSuccess();
        }

        /** Called on the caller's Looper after an async transaction failed and was cancelled. */
        interface OnError {
            void onError(Throwable error);
        }
    }

    // ---- instances -------------------------------------------------------------------------

    /**
     * Realm needs the context for its files; the in-memory store keeps none. Sets the default
     * configuration ("default.realm") unless one is set.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return getInstance(defaultConfiguration);
    }

    /** This thread's instance for the configuration's name, opened or with its count raised. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> local = LOCAL.get();
        Realm realm = local.get(configuration.getRealmFileName());
        if (realm == null || realm.closed || realm.store.deleted) {
            realm = new Realm(configuration, RealmStore.open(configuration));
            local.put(configuration.getRealmFileName(), realm);
        }
        realm.retain();
        return realm;
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return RealmStore.openCount(configuration);
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        Realm realm = LOCAL.get().get(configuration.getRealmFileName());
        return realm == null || realm.closed ? 0 : realm.refCount;
    }

    /** Drops all data of the configuration's name; throws while any instance of it is open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    synchronized boolean retain() {
        if (closed) {
            return false;
        }
        refCount++;
        RealmStore.adjustOpenCount(store, 1);
        return true;
    }

    synchronized void release() {
        if (closed) {
            return;
        }
        refCount--;
        RealmStore.adjustOpenCount(store, -1);
        if (refCount == 0) {
            if (Thread.currentThread() == thread && store.inTransaction()) {
                store.cancel();
            }
            closed = true;
            store.removeListenersOf(this);
        }
    }

    /** Gives back one reference; the instance closes when its count reaches zero. */
    @Override
    public void close() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        release();
        if (closed && LOCAL.get().get(configuration.getRealmFileName()) == this) {
            LOCAL.get().remove(configuration.getRealmFileName());
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /** True on a thread with a Looper, where Realm would refresh by itself. */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    private void checkWrite() {
        checkOpen();
        store.checkWrite();
    }

    // ---- transactions ----------------------------------------------------------------------

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    /**
     * As in Realm, a transaction that moved this thread past other threads' changes tells its
     * listeners even if it changed nothing.
     */
    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    /** Restores the state from before beginTransaction; objects created since become invalid. */
    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        return !closed && store.inTransaction();
    }

    /** Runs the body in a transaction; if it throws, the transaction is cancelled and the error rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Runs the body on the background thread with that thread's own instance. Without an OnError,
     * a failure is thrown on the caller's Looper, as Realm does.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                       final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = looper == null ? null : new Handler(looper);
        final RealmConfiguration config = configuration;
        ASYNC.execute(() -> {
            Throwable failure = null;
            Realm realm = Realm.getInstance(config);
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                realm.close();
            }
            final Throwable error = failure;
            Runnable callback = () -> {
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    throw new RealmException("Async transaction failed", error);
                }
            };
            if (handler != null) {
                handler.post(callback);
            } else {
                callback.run();
            }
        });
    }

    /**
     * Blocks until another thread commits to this realm, then moves this thread's objects to the
     * newest version; false if the wait was interrupted.
     */
    public boolean waitForChange() {
        checkOpen();
        if (store.inTransaction()) {
            throw new IllegalStateException("Cannot wait for changes inside of a transaction.");
        }
        return store.awaitCommit();
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        store.addListener(this, listener, this);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.removeListener(this, listener);
    }

    // ---- objects ---------------------------------------------------------------------------

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return RealmQuery.forTable(this, clazz);
    }

    /** For a class without a primary key; its constructor's defaults apply. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkWrite();
        ModelInfo info = ModelInfo.of(clazz);
        if (info.primaryKey != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return (E) store.create(info, null, false);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkWrite();
        ModelInfo info = ModelInfo.of(clazz);
        if (info.primaryKey == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has no primary key, use 'createObject(Class<E>)' instead.");
        }
        return (E) store.create(info, primaryKeyValue, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E fromJson(Class<E> clazz, JSONObject json, boolean update) {
        checkWrite();
        if (update) {
            checkHasPrimaryKey(clazz);
        }
        try {
            return (E) RealmJson.fromJson(store, clazz, json, update);
        } catch (JSONException e) {
            throw new RealmException("Could not map JSON", e);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new RealmException("Could not create JSON object from string", e);
        }
    }

    /** A new object from the JSON; a stored primary key is refused. */
    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, JSONObject json) {
        return clazz == null || json == null ? null : fromJson(clazz, json, false);
    }

    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, String json) {
        return clazz == null || json == null ? null : fromJson(clazz, parse(json), false);
    }

    /** Creates the object, or updates the stored one with that key (only the keys present). */
    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        return clazz == null || json == null ? null : fromJson(clazz, json, true);
    }

    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        return clazz == null || json == null ? null : fromJson(clazz, parse(json), true);
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        if (clazz == null || json == null) {
            return;
        }
        checkHasPrimaryKey(clazz);
        for (int i = 0; i < json.length(); i++) {
            try {
                fromJson(clazz, json.getJSONObject(i), true);
            } catch (JSONException e) {
                throw new RealmException("Could not map JSON", e);
            }
        }
    }

    private void checkHasPrimaryKey(Class<?> clazz) {
        if (ModelInfo.of(clazz).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    private RealmObject checkCopyIn(RealmModel object) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return (RealmObject) object;
    }

    /**
     * A stored object comes back as it is, after the unmanaged objects the app set into its links
     * and lists are copied in (Realm's managed setters would have done that at once).
     */
    private RealmObject copyIn(RealmObject obj, boolean update, Map<RealmObject, RealmObject> done) {
        if (obj.realm$store == store && obj.realm$view == store.view() && !obj.realm$removed) {
            store.adoptNow(obj);
            return obj;
        }
        return store.copy(obj, update, done);
    }

    /** Copies the object graph in; a stored primary key is refused. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        return (E) copyIn(checkCopyIn(object), false, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /** Copies the object graph in, overwriting stored objects with the same primary keys. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        RealmObject obj = checkCopyIn(object);
        checkHasPrimaryKey(obj.getClass());
        return (E) copyIn(obj, true, new IdentityHashMap<RealmObject, RealmObject>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects == null) {
            return out;
        }
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (E object : objects) {
            RealmObject obj = checkCopyIn(object);
            checkHasPrimaryKey(obj.getClass());
            out.add((E) copyIn(obj, true, done));
        }
        return out;
    }

    private static RealmObject checkCopyOut(RealmModel object) {
        if (!(object instanceof RealmObject) || !((RealmObject) object).isManaged()
                || !((RealmObject) object).isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (RealmObject) object;
    }

    /** A detached deep copy that stays usable after the Realm is closed. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        return (E) store.detach(checkCopyOut(object), new IdentityHashMap<RealmObject, RealmObject>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects == null) {
            return out;
        }
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (E object : objects) {
            out.add((E) store.detach(checkCopyOut(object), done));
        }
        return out;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        store.delete(store.objects(clazz));
    }

    public void deleteAll() {
        checkWrite();
        for (Class<?> clazz : store.classes()) {
            store.delete(store.objects(clazz));
        }
    }

    /**
     * Writes a snapshot of all data, as JSON, to a new file: encrypted with AES-256 (the key's
     * first 32 bytes, a random IV in front) when a key is given. The file must not exist yet.
     */
    public void writeEncryptedCopyTo(File destination, byte[] key) {
        checkOpen();
        if (destination == null) {
            throw new IllegalArgumentException("The destination argument cannot be null");
        }
        if (destination.exists()) {
            throw new IllegalArgumentException("File already exists: " + destination);
        }
        if (key != null && key.length != 64) {
            throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + key.length);
        }
        try (OutputStream out = new FileOutputStream(destination)) {
            byte[] data = RealmJson.export(store).toString().getBytes(StandardCharsets.UTF_8);
            if (key != null) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(iv));
                out.write(iv);
                data = cipher.doFinal(data);
            }
            out.write(data);
        } catch (IOException | JSONException | GeneralSecurityException e) {
            throw new RealmException("Could not write the copy to " + destination, e);
        }
    }

    @Override
    public String toString() {
        return "Realm(" + configuration.getRealmFileName() + (closed ? ", closed" : "") + ")";
    }
}
