/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Realm's model base class, over the in-memory store. An object is managed when it
 * is one of a thread's objects of a stored row (created in, copied in or found by a query, see
 * RealmView) and stays valid until its thread's view no longer has the row; unmanaged objects are
 * always valid. The two bookkeeping fields are
 * transient, so Gson and the store's field reflection leave them out.
 */
public abstract class RealmObject implements RealmModel {
    transient RealmStore realm$store;
    transient boolean realm$removed;
    /** The thread's view the object belongs to, the row it shows there and that row's values. */
    transient RealmView realm$view;
    transient RealmView.Row realm$row;
    transient Object[] realm$record;
    /** The query of a findFirstAsync, for the instance it gave: its observable looks for the match. */
    transient RealmQuery<?> realm$pending;
    /** Until an async query's Looper message loads the object: what its observables do then. */
    transient List<Runnable> realm$loading;

    public final boolean isValid() {
        return realm$store == null || !realm$removed;
    }

    public final boolean isManaged() {
        return realm$store != null;
    }

    /** False only for the object of an async query until its Looper's message loads it. */
    public final boolean isLoaded() {
        return realm$loading == null;
    }

    /** The async query's Looper message: the object is loaded and its observables look for the match. */
    final void loaded() {
        List<Runnable> waiting = realm$loading;
        realm$loading = null;
        for (Runnable r : new ArrayList<>(waiting)) {
            r.run();
        }
    }

    /** Deletes the object inside a write transaction; links to it are nulled, lists drop it. */
    public final void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realm$removed) {
            throw new IllegalStateException("Object malformed: missing object in Realm. It was deleted or never found.");
        }
        realm$store.delete(Collections.singletonList(this));
    }

    /** Called after each commit of the object's realm, and once more when it gets deleted. */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (realm$store == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        realm$store.addListener(this, listener, null);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (realm$store != null) {
            realm$store.removeListener(this, listener);
        }
    }

    /**
     * Emits the object on subscription and again after every commit of its realm (the last time
     * when it has been deleted, so subscribers can check isValid). An unmanaged object is emitted
     * once. The Observable is raw: the app chains it straight into operators typed by its model
     * (and sometimes names the type, {@code obj.<X>asObservable()}, which Java ignores here).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final Observable asObservable() {
        final RealmObject self = this;
        if (realm$store == null) {
            return Observable.just(self);
        }
        if (realm$pending != null) {
            final RealmQuery<?> query = realm$pending;
            return Observable.create(new Observable.OnSubscribe<RealmObject>() {
                @Override
                public void call(final Subscriber<? super RealmObject> subscriber) {
                    final boolean[] found = new boolean[1];
                    final Runnable look = () -> {
                        boolean closed = query.realm != null && query.realm.isClosed();
                        RealmObject row = found[0] || !isLoaded() || closed ? null : (RealmObject) query.findFirst();
                        if (row != null && !subscriber.isUnsubscribed()) {
                            found[0] = true;
                            subscriber.add(row.asObservable().subscribe(new rx.functions.Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    subscriber.onNext((RealmObject) o);
                                }
                            }));
                        }
                    };
                    if (query.realm != null) {
                        // Realm runs a query that matched nothing again after commits
                        final RealmChangeListener<Realm> listener = realm -> look.run();
                        query.realm.addChangeListener(listener);
                        subscriber.add(Subscriptions.create(() -> query.realm.removeChangeListener(listener)));
                    }
                    if (!isLoaded()) {
                        final List<Runnable> waiting = realm$loading;
                        waiting.add(look);
                        subscriber.add(Subscriptions.create(() -> waiting.remove(look)));
                    } else {
                        look.run();
                    }
                    if (!found[0]) {
                        subscriber.onNext(self);
                    }
                }
            });
        }
        return Observable.create(new Observable.OnSubscribe<RealmObject>() {
            @Override
            public void call(final Subscriber<? super RealmObject> subscriber) {
                final RealmChangeListener<RealmObject> listener = new RealmChangeListener<RealmObject>() {
                    @Override
                    public void onChange(RealmObject element) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(self);
                        }
                    }
                };
                if (isValid()) {
                    addChangeListener(listener);
                    subscriber.add(Subscriptions.create(() -> removeChangeListener(listener)));
                }
                subscriber.onNext(self);
            }
        });
    }
}
