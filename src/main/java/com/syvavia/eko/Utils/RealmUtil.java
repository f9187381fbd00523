package com.syvavia.eko.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import rx.functions.Func1;

import timber.log.Timber;

/**
 * Write transactions that open and close their own Realm instance, and filters for the
 * observables of Realm's async queries.
 */
public class RealmUtil {

    /**
     * One background thread runs every async transaction, so they commit in the order they were
     * asked for.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    final Thread thread = new Thread(runnable, "RealmUtil-writer");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private RealmUtil() {
    }

    /**
     * Unlike Realm.Transaction, the body may throw checked exceptions.
     */
    public interface BetterTransaction {
        void execute(Realm realm) throws Exception;
    }

    /**
     * Runs the transaction on this thread and returns once it has committed. If the body throws,
     * the transaction is cancelled and the error is logged, not thrown. Called inside a write
     * transaction already open on this thread for the same realm, the body joins that
     * transaction, and its error is thrown on so that the outer transaction is cancelled.
     */
    public static void executeTransaction(RealmConfiguration config, BetterTransaction transaction) {
        Realm realm = null;
        boolean nested = false;
        try {
            realm = Realm.getInstance(config);
            nested = realm.isInTransaction();
            if (!nested) {
                realm.beginTransaction();
            }
            transaction.execute(realm);
            if (!nested) {
                realm.commitTransaction();
            }
        } catch (Exception e) {
            if (nested) {
                throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
            }
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Timber.e(e, "Realm transaction failed");
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Queues the transaction for the background writer thread and returns at once; the rows may
     * land after this returns. Errors are handled as in executeTransaction.
     */
    public static void executeTransactionAsync(final RealmConfiguration config,
                                               final BetterTransaction transaction) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                executeTransaction(config, transaction);
            }
        });
    }

    /*
     * The filters below are not generic: callers name either the model (RealmUtil.<FormDB>...) or
     * the results type (RealmUtil.<RealmResults<TaskDB>>...) as a type argument, and Java ignores
     * type arguments given to a non-generic method. Their argument types are supertypes of every
     * RealmResults and model, so each fits the filter of any such observable.
     */

    /**
     * Passes results once an async query has loaded them and while their realm is open. The first
     * emission of findAllAsync().asObservable() can come before the query has run.
     */
    public static Func1<RealmResults<?>, Boolean> filterValidRealmResults() {
        return new Func1<RealmResults<?>, Boolean>() {
            @Override
            public Boolean call(RealmResults<?> results) {
                return results != null && results.isLoaded() && results.isValid();
            }
        };
    }

    public static Func1<RealmResults<?>, Boolean> filterNotEmptyRealmResults() {
        return new Func1<RealmResults<?>, Boolean>() {
            @Override
            public Boolean call(RealmResults<?> results) {
                return results != null && !results.isEmpty();
            }
        };
    }

    /**
     * Passes an object once it is loaded and still in the realm. An async query's object is not
     * valid before it has loaded, nor when nothing matched.
     */
    public static Func1<RealmObject, Boolean> filterValidRealmObject() {
        return new Func1<RealmObject, Boolean>() {
            @Override
            public Boolean call(RealmObject object) {
                return object != null && object.isLoaded() && object.isValid();
            }
        };
    }

    /**
     * Drops the null that findFirst gives when nothing matches.
     */
    public static Func1<RealmObject, Boolean> filterNotNullRealmObject() {
        return new Func1<RealmObject, Boolean>() {
            @Override
            public Boolean call(RealmObject object) {
                return object != null;
            }
        };
    }
}
