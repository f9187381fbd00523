/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Part of the in-memory Realm stand-in: the data of one configuration name, kept for the life of
 * the process as a chain of committed versions (each row's values, links as row identities). As in
 * Realm, each thread reads its own objects (a RealmView) showing one version: a Looper thread's
 * view moves on when its Looper refreshes, after each commit, in one message with the listeners
 * that tell its views of it; a thread without a Looper moves on to the newest version whenever it
 * reads (a query, results) or opens a new instance. Writes happen inside a transaction, one thread
 * at a time, on the writer's own objects, which first move to the newest version; no other thread
 * sees them until the commit, when links and lists that the app set to unmanaged objects are
 * copied in (as Realm's managed setters would have done), the differences become the next
 * version and the change listeners are told.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    /** One committed state of the store: each table's rows in order, and each row's values. */
    static final class Version {
        static final Version EMPTY = new Version(0, 0, Collections.<Class<?>, List<RealmView.Row>>emptyMap(),
                Collections.<RealmView.Row, Object[]>emptyMap());

        final long number;
        /** The number of the newest version (this one or an earlier) whose commit changed anything. */
        final long changedAt;
        final Map<Class<?>, List<RealmView.Row>> tables;
        final Map<RealmView.Row, Object[]> values;

        Version(long number, long changedAt, Map<Class<?>, List<RealmView.Row>> tables,
                Map<RealmView.Row, Object[]> values) {
            this.number = number;
            this.changedAt = changedAt;
            this.tables = tables;
            this.values = values;
        }
    }

    final String name;
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final ThreadLocal<RealmView> views = new ThreadLocal<>();
    /** The views of Looper threads, moved on by their Loopers after each commit. */
    private final List<RealmView> looperViews = new CopyOnWriteArrayList<>();
    /** Every view, held weakly (a thread's view goes with the thread). */
    private final Set<RealmView> allViews = Collections.newSetFromMap(new WeakHashMap<RealmView, Boolean>());
    private volatile Thread writer;
    /** The writer's transaction moved its view past other threads' changes, whose listeners are due. */
    private boolean caughtUp;
    /** The newest committed version. */
    private volatile Version latest = Version.EMPTY;
    /** Bumps on every commit, for waitForChange. */
    private long commits;
    /** Open Realm instances (reference counts) of this name, over all threads. */
    private int openCount;
    volatile boolean deleted;

    private RealmStore(String name) {
        this.name = name;
    }

    // ---- registry --------------------------------------------------------------------------

    static RealmStore open(RealmConfiguration config) {
        synchronized (STORES) {
            RealmStore store = STORES.get(config.getRealmFileName());
            if (store == null) {
                store = new RealmStore(config.getRealmFileName());
                STORES.put(store.name, store);
            }
            return store;
        }
    }

    static void adjustOpenCount(RealmStore store, int delta) {
        synchronized (STORES) {
            store.openCount += delta;
        }
    }

    static int openCount(RealmConfiguration config) {
        synchronized (STORES) {
            RealmStore store = STORES.get(config.getRealmFileName());
            return store == null ? 0 : store.openCount;
        }
    }

    /** Drops all data of the name. Like Realm, refuses while an instance is open. */
    static boolean delete(RealmConfiguration config) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(config.getRealmFileName());
            if (store == null) {
                return true;
            }
            if (store.openCount > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                        + "Remember to close() all the instances of the Realm before deleting its file: " + store.name);
            }
            STORES.remove(store.name);
        }
        List<RealmView> all;
        synchronized (store.allViews) {
            all = new ArrayList<>(store.allViews);
        }
        for (RealmView view : all) {
            view.drop();
        }
        synchronized (store) {
            store.latest = Version.EMPTY;
            store.deleted = true;
            store.listeners.clear();
            store.commits++;
            store.notifyAll();
        }
        return true;
    }

    // ---- views -----------------------------------------------------------------------------

    /** This thread's view, made at the newest version the first time. */
    RealmView view() {
        RealmView view = views.get();
        if (view == null) {
            view = new RealmView(this, Looper.myLooper(), latest);
            views.set(view);
            synchronized (allViews) {
                allViews.add(view);
            }
            if (view.looper != null) {
                looperViews.add(view);
            }
        }
        return view;
    }

    /** This thread's view for a read: without a Looper (and outside a transaction) at the newest version. */
    RealmView reading() {
        RealmView view = view();
        if (view.looper == null && !inTransaction() && view.at != latest) {
            view.moveTo(latest, false);
        }
        return view;
    }

    /**
     * Moves this thread's view to the newest version, as Realm's refresh and waitForChange do; on
     * a Looper thread its listeners hear of it in this call.
     */
    void refresh() {
        RealmView view = view();
        if (!inTransaction() && view.moveTo(latest, false) && view.looper != null) {
            tellAll(view.looper);
        }
    }

    List<RealmObject> objects(Class<?> type) {
        return reading().objects(type);
    }

    List<Class<?>> classes() {
        return reading().classes();
    }

    // ---- transactions ----------------------------------------------------------------------

    boolean inTransaction() {
        return writer == Thread.currentThread();
    }

    void checkWrite() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * Starts this thread's transaction on the newest version, noting whether that moved its view
     * past other threads' changes.
     */
    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + name);
        }
        writeLock.lock();
        writer = Thread.currentThread();
        RealmView view = view();
        long before = view.at.number;
        view.moveTo(latest, false);
        caughtUp = latest.changedAt > before;
    }

    void commit() {
        checkWrite();
        RealmView view = view();
        final Version committed;
        boolean caughtUp = this.caughtUp;
        try {
            try {
                view.adoptAll();
            } catch (RuntimeException e) {
                view.moveTo(latest, true);
                throw e;
            }
            committed = view.publish(latest);
            synchronized (this) {
                latest = committed;
                commits++;
                notifyAll();
            }
        } finally {
            writer = null;
            writeLock.unlock();
        }
        Map<Looper, List<Runnable>> later = new LinkedHashMap<>();
        for (RealmView other : looperViews) {
            if (!other.looper.getThread().isAlive()) {
                looperViews.remove(other);
            } else if (other.looper.getThread() != Thread.currentThread()) {
                later(later, other.looper, null);
            }
        }
        fireListeners(committed.changedAt == committed.number, caughtUp, later, committed);
        // One message a Looper, as Realm's own refresh: no frame is laid out between the new
        // version and the listeners that tell the views of it.
        for (Map.Entry<Looper, List<Runnable>> e : later.entrySet()) {
            final Looper looper = e.getKey();
            final List<Runnable> calls = e.getValue();
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    // As Realm's refresh, to the newest version: when that holds later commits'
                    // changes, all the Looper's listeners hear of them in this message, before a
                    // frame can lay out their views (the later commits' messages tell them again).
                    Version newest = latest;
                    boolean moved = false;
                    for (RealmView view : looperViews) {
                        if (view.looper == looper && !inTransaction()) {
                            moved |= view.moveTo(newest, false);
                        }
                    }
                    // Moved on here, every listener of the Looper hears of it, one registered
                    // after the commit too, as its results changed in this step.
                    for (Runnable call : calls) {
                        if (!moved || call instanceof LastCall) {
                            call.run();
                        }
                    }
                    if (moved) {
                        tellAll(looper);
                    }
                }
            });
        }
    }

    /** An object's listener hearing of its deletion, after which it is no longer registered. */
    private static final class LastCall implements Runnable {
        private final Listener listener;

        LastCall(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.callback.onChange(listener.owner);
        }
    }

    /** Tells every listener registered on the Looper. */
    private void tellAll(Looper looper) {
        for (Listener l : listeners) {
            if (l.handler != null && l.handler.getLooper() == looper && listeners.contains(l)
                    && (l.realm == null || !l.realm.isClosed())
                    && !(l.owner instanceof RealmObject && !((RealmObject) l.owner).isValid())) {
                l.callback.onChange(l.owner);
            }
        }
    }

    /** Schedules the call (when not null) in the Looper's message after this commit. */
    private static void later(Map<Looper, List<Runnable>> later, Looper looper, Runnable call) {
        List<Runnable> calls = later.get(looper);
        if (calls == null) {
            later.put(looper, calls = new ArrayList<>());
        }
        if (call != null) {
            calls.add(call);
        }
    }

    void cancel() {
        checkWrite();
        try {
            view().moveTo(latest, true);
        } finally {
            writer = null;
            writeLock.unlock();
        }
    }

    /** Blocks until another commit lands; false if the wait was interrupted or the data dropped. */
    boolean awaitCommit() {
        synchronized (this) {
            long seen = commits;
            try {
                while (commits == seen && !deleted) {
                    wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            if (deleted) {
                return false;
            }
        }
        refresh();
        return true;
    }

    // ---- writing (this thread's view, in its transaction) ----------------------------------

    RealmObject find(Class<?> type, Object pk) {
        return view().find(type, pk);
    }

    RealmObject create(ModelInfo info, Object pk, boolean withKey) {
        checkWrite();
        return view().create(info, pk, withKey);
    }

    RealmObject copy(RealmObject src, boolean update, Map<RealmObject, RealmObject> done) {
        checkWrite();
        return view().copy(src, update, done);
    }

    RealmObject manage(RealmObject obj) {
        return view().manage(obj);
    }

    RealmList<RealmObject> managedList(RealmObject owner, ModelInfo.Prop p) {
        return view().managedList(owner, p);
    }

    void adoptNow(RealmObject obj) {
        checkWrite();
        view().adoptNow(obj);
    }

    void delete(Collection<? extends RealmModel> victims) {
        checkWrite();
        view().delete(victims);
    }

    RealmObject detach(RealmObject src, Map<RealmObject, RealmObject> done) {
        return RealmView.detach(src, done);
    }

    // ---- listeners -------------------------------------------------------------------------

    /** A registered listener and the Looper of the thread that registered it. */
    private static final class Listener {
        final Object owner;
        final RealmChangeListener<Object> callback;
        final Realm realm;
        final Handler handler;

        Listener(Object owner, RealmChangeListener<Object> callback, Realm realm) {
            this.owner = owner;
            this.callback = callback;
            this.realm = realm;
            Looper looper = Looper.myLooper();
            this.handler = looper == null ? null : new Handler(looper);
        }
    }

    @SuppressWarnings("unchecked")
    void addListener(Object owner, RealmChangeListener<?> callback, Realm realm) {
        if (callback == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(new Listener(owner, (RealmChangeListener<Object>) callback, realm));
    }

    /** Removes the owner's listener, or all its listeners when callback is null. */
    void removeListener(Object owner, RealmChangeListener<?> callback) {
        for (Listener l : listeners) {
            if (l.owner == owner && (callback == null || l.callback == callback)) {
                listeners.remove(l);
            }
        }
    }

    /** Drops the listeners of a closed Realm instance and of its results. */
    void removeListenersOf(Realm realm) {
        for (Listener l : listeners) {
            if (l.realm == realm) {
                listeners.remove(l);
            }
        }
    }

    /**
     * Tells every listener of this store about a commit, on the Looper of the thread that
     * registered it (right here when that thread had none or made the commit itself, so views
     * hear of a local write before the next frame lays them out). An object's listeners hear its
     * deletion one last time. A commit that changed nothing reaches only the Realms' own listeners,
     * as Realm's results and objects hear only changes to their tables, unless its transaction
     * moved the committing thread past other threads' commits: then all that thread's listeners
     * hear it too.
     */
    private void fireListeners(boolean changed, boolean caughtUp, Map<Looper, List<Runnable>> later,
                               Version committed) {
        for (final Listener l : listeners) {
            boolean here = l.handler != null && l.handler.getLooper().getThread() == Thread.currentThread();
            if (!changed && !(l.owner instanceof Realm) && !(caughtUp && here)) {
                continue;
            }
            if (l.realm != null && l.realm.isClosed()) {
                listeners.remove(l);
                continue;
            }
            final boolean last = l.owner instanceof RealmObject && (((RealmObject) l.owner).realm$row == null
                    ? !((RealmObject) l.owner).isValid()
                    : !committed.values.containsKey(((RealmObject) l.owner).realm$row));
            if (last) {
                listeners.remove(l);
            }
            Runnable call = last ? new LastCall(l) : new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(l)) {
                        l.callback.onChange(l.owner);
                    }
                }
            };
            if (l.handler == null || l.handler.getLooper().getThread() == Thread.currentThread()) {
                call.run();
            } else {
                later(later, l.handler.getLooper(), call);
            }
        }
    }
}
