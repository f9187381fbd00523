/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Stand-in for Realm's live query results, a read-only java.util.List. The query re-runs on the
 * next access after the reading thread's objects changed (see RealmView): on a Looper thread, as
 * in Realm, only once that thread's Looper has refreshed (or the thread wrote itself), so lists
 * and their adapters see other threads' commits together with the change listeners.
 * Iterators walk a snapshot taken when they are made, so deleting while iterating is safe.
 * Valid while the Realm instance it came from is open.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final RealmStore store;
    private final Class<E> clazz;
    private final RealmQuery.Source source;
    private final RealmQuery.Condition condition;
    private final Comparator<Object> order;
    private List<E> rows;
    private long rowsVersion;

    RealmResults(Realm realm, RealmStore store, Class<E> clazz, RealmQuery.Source source,
                 RealmQuery.Condition condition, Comparator<Object> order) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        this.source = source;
        this.condition = condition;
        this.order = order;
    }

    static boolean gone(RealmModel obj) {
        return obj instanceof RealmObject && ((RealmObject) obj).realm$store != null
                && ((RealmObject) obj).realm$removed;
    }

    /** The current rows, re-evaluated when the source has changed since the last run. */
    @SuppressWarnings("unchecked")
    private synchronized List<E> rows() {
        long version = source.version();
        if (rows == null || version != rowsVersion) {
            List<E> out = new ArrayList<>();
            for (RealmModel obj : source.items()) {
                if (!gone(obj) && condition.test(obj)) {
                    out.add((E) obj);
                }
            }
            if (order != null) {
                out.sort(order);
            }
            rows = Collections.unmodifiableList(out);
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return rows().listIterator(index);
    }

    public E first() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    /** A query over these results, in their order. */
    public RealmQuery<E> where() {
        final RealmResults<E> self = this;
        return new RealmQuery<>(realm, store, clazz, new RealmQuery.Source() {
            @Override
            public long version() {
                return source.version();
            }

            @Override
            public List<? extends RealmModel> items() {
                return self.rows();
            }
        });
    }

    /** Deletes every row from the store, inside a write transaction. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new IllegalStateException("These results do not belong to a Realm");
        }
        List<E> current = new ArrayList<>(rows());
        store.delete(current);
        return !current.isEmpty();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return realm != null ? !realm.isClosed() : store == null || !store.deleted;
    }

    /** Called after each commit of the realm while its Realm instance is open. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (store != null) {
            store.addListener(this, listener, realm);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (store != null) {
            store.removeListener(this, listener);
        }
    }

    /**
     * Emits these results on subscription and again after every commit of the realm. While
     * subscribed it holds its Realm instance open, as Realm's observables do.
     */
    public Observable<RealmResults<E>> asObservable() {
        final RealmResults<E> self = this;
        return Observable.create(new Observable.OnSubscribe<RealmResults<E>>() {
            @Override
            public void call(final Subscriber<? super RealmResults<E>> subscriber) {
                final RealmChangeListener<RealmResults<E>> listener = new RealmChangeListener<RealmResults<E>>() {
                    @Override
                    public void onChange(RealmResults<E> element) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(self);
                        }
                    }
                };
                if (isValid() && store != null) {
                    final boolean held = realm != null && realm.retain();
                    addChangeListener(listener);
                    subscriber.add(Subscriptions.create(() -> {
                        removeChangeListener(listener);
                        if (held) {
                            realm.release();
                        }
                    }));
                }
                subscriber.onNext(self);
            }
        });
    }
}
