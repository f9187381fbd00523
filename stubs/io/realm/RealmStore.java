/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Part of the in-memory Realm stand-in: the data of one configuration name, kept for the life of
 * the process. The managed objects are the stored Java objects themselves, so every Realm
 * instance, thread and query sees the same objects and every read sees the latest write (reads
 * are not isolated from a transaction in progress on another thread). Writes happen inside a
 * transaction, one thread at a time; the state at begin is snapshotted so that cancel can restore
 * it. At commit, links and lists that the app set to unmanaged objects are copied in (as Realm's
 * managed setters would have done), then the change listeners are told.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String name;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<Object, RealmObject>> index = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /** Open Realm instances, refreshed after each commit (Looper threads: on their Looper). */
    private final List<Realm> realms = new CopyOnWriteArrayList<>();
    private volatile Thread writer;
    private Snapshot snapshot;
    /** Bumps on every change, so live results know to re-run their query. */
    private volatile long version;
    /** Bumps on every commit, for waitForChange. */
    private long commits;
    /** The version the newest commit that changed anything left. */
    volatile long changedAt;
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
        synchronized (store) {
            for (List<RealmObject> table : store.tables.values()) {
                for (RealmObject obj : table) {
                    obj.realm$removed = true;
                }
            }
            store.tables.clear();
            store.index.clear();
            store.deleted = true;
            store.listeners.clear();
            store.version++;
            store.commits++;
            store.notifyAll();
        }
        return true;
    }

    // ---- reading ---------------------------------------------------------------------------

    long version() {
        return version;
    }

    synchronized void touch() {
        version++;
    }

    synchronized List<RealmObject> objects(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
    }

    synchronized List<Class<?>> classes() {
        return new ArrayList<>(tables.keySet());
    }

    /** The stored object of the class with that primary key, or null. */
    synchronized RealmObject find(Class<?> type, Object pk) {
        ModelInfo info = ModelInfo.of(type);
        Map<Object, RealmObject> byKey = index.get(type);
        RealmObject obj = byKey == null ? null : byKey.get(ModelInfo.key(pk));
        if (obj != null && (obj.realm$removed
                || !ModelInfo.key(info.primaryKeyOf(obj)).equals(ModelInfo.key(pk)))) {
            reindex(); // a key was changed through a setter: look again
            byKey = index.get(type);
            obj = byKey == null ? null : byKey.get(ModelInfo.key(pk));
        }
        return obj;
    }

    private void reindex() {
        index.clear();
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
            ModelInfo info = ModelInfo.of(e.getKey());
            if (info.primaryKey != null) {
                Map<Object, RealmObject> byKey = new HashMap<>();
                for (RealmObject obj : e.getValue()) {
                    byKey.put(ModelInfo.key(info.primaryKeyOf(obj)), obj);
                }
                index.put(e.getKey(), byKey);
            }
        }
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

    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + name);
        }
        writeLock.lock();
        writer = Thread.currentThread();
        synchronized (this) {
            snapshot = new Snapshot();
        }
    }

    void commit(Realm caughtUp) {
        checkWrite();
        boolean changed = true;
        long committed;
        try {
            synchronized (this) {
                try {
                    Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
                    for (Class<?> type : classes()) {
                        if (ModelInfo.of(type).hasLinks) {
                            for (RealmObject obj : objects(type)) {
                                adopt(obj, done);
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    snapshot.restore();
                    throw e;
                } finally {
                    reindex();
                    changed = snapshot.changed();
                    snapshot = null;
                    version++;
                }
                commits++;
                committed = version;
                if (changed) {
                    changedAt = committed;
                }
                notifyAll();
            }
        } finally {
            writer = null;
            writeLock.unlock();
        }
        Map<Looper, List<Runnable>> later = new LinkedHashMap<>();
        refreshRealms(later, committed);
        fireListeners(changed, caughtUp, later);
        // One message a Looper, as Realm's own refresh: no frame is laid out between the new
        // version and the listeners that tell the views of it.
        for (Map.Entry<Looper, List<Runnable>> e : later.entrySet()) {
            final Looper looper = e.getKey();
            final List<Runnable> calls = e.getValue();
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    for (Runnable call : calls) {
                        call.run();
                    }
                    if (changedAt > committed) {
                        catchUp(looper);
                    }
                }
            });
        }
    }

    /**
     * The query of a result read now runs against the newest data, so once later commits changed
     * something, this Looper's instances move on to them and all its listeners hear of it in this
     * message, before a frame can lay out their views, as Realm's refresh moves a Looper to the
     * newest version. The later commits' own messages then tell them once more.
     */
    private void catchUp(Looper looper) {
        long newest = version;
        for (Realm realm : realms) {
            if (realm.handler != null && realm.handler.getLooper() == looper) {
                realm.seen = Math.max(realm.seen, newest);
            }
        }
        for (Listener l : listeners) {
            if (l.handler != null && l.handler.getLooper() == looper && listeners.contains(l)
                    && (l.realm == null || !l.realm.isClosed())
                    && !(l.owner instanceof RealmObject && !((RealmObject) l.owner).isValid())) {
                l.callback.onChange(l.owner);
            }
        }
    }

    private static void later(Map<Looper, List<Runnable>> later, Handler handler, Runnable call) {
        List<Runnable> calls = later.get(handler.getLooper());
        if (calls == null) {
            later.put(handler.getLooper(), calls = new ArrayList<>());
        }
        calls.add(call);
    }

    void track(Realm realm) {
        realms.add(realm);
    }

    void untrack(Realm realm) {
        realms.remove(realm);
    }

    /**
     * Moves each open instance on to the committed version: at once on the committing thread and
     * threads without a Looper, else on its Looper just before its listeners hear the commit.
     */
    private void refreshRealms(Map<Looper, List<Runnable>> later, final long committed) {
        for (final Realm realm : realms) {
            if (realm.handler == null || realm.handler.getLooper().getThread() == Thread.currentThread()) {
                realm.seen = committed;
            } else {
                later(later, realm.handler, new Runnable() {
                    @Override
                    public void run() {
                        realm.seen = Math.max(realm.seen, committed);
                    }
                });
            }
        }
    }

    /** An open instance of the current thread when that thread has a Looper, else null. */
    Realm looperRealm() {
        for (Realm realm : realms) {
            if (realm.handler != null && realm.handler.getLooper().getThread() == Thread.currentThread()) {
                return realm;
            }
        }
        return null;
    }

    void cancel() {
        checkWrite();
        try {
            synchronized (this) {
                snapshot.restore();
                snapshot = null;
                version++;
            }
        } finally {
            writer = null;
            writeLock.unlock();
        }
    }

    /** Blocks until another commit lands; false if the wait was interrupted or the data dropped. */
    synchronized boolean awaitCommit() {
        long seen = commits;
        try {
            while (commits == seen && !deleted) {
                wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return !deleted;
    }

    // ---- writing ---------------------------------------------------------------------------

    private void insert(RealmObject obj) {
        List<RealmObject> table = tables.get(obj.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(obj.getClass(), table);
        }
        table.add(obj);
        ModelInfo info = ModelInfo.of(obj.getClass());
        if (info.primaryKey != null) {
            Map<Object, RealmObject> byKey = index.get(obj.getClass());
            if (byKey == null) {
                byKey = new HashMap<>();
                index.put(obj.getClass(), byKey);
            }
            byKey.put(ModelInfo.key(info.primaryKeyOf(obj)), obj);
        }
        obj.realm$store = this;
        obj.realm$removed = false;
        version++;
    }

    /**
     * A new stored object from the class's no-argument constructor, so its defaults apply. With
     * withKey, the primary key is set first and must not be stored yet.
     */
    synchronized RealmObject create(ModelInfo info, Object pk, boolean withKey) {
        checkWrite();
        if (withKey && find(info.type, pk) != null) {
            throw new RealmPrimaryKeyConstraintException("Value already exists: " + pk);
        }
        RealmObject obj = info.newInstance();
        if (withKey) {
            info.primaryKey.set(obj, pk);
        }
        insert(obj);
        adopt(obj, new IdentityHashMap<RealmObject, RealmObject>());
        return obj;
    }

    /**
     * Copies an object graph in. Objects already stored here are used as they are; objects with a
     * stored primary key are overwritten field by field when update is set, else refused.
     */
    synchronized RealmObject copy(RealmObject src, boolean update, Map<RealmObject, RealmObject> done) {
        checkWrite();
        if (src.realm$store == this) {
            if (src.realm$removed) {
                throw new IllegalArgumentException("Only valid managed objects can be copied: the object was deleted");
            }
            return src;
        }
        RealmObject dst = done.get(src);
        if (dst != null) {
            return dst;
        }
        ModelInfo info = ModelInfo.of(src.getClass());
        if (info.primaryKey != null) {
            Object pk = info.primaryKeyOf(src);
            dst = find(info.type, pk);
            if (dst != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Value already exists: " + pk);
            }
        }
        if (dst == null) {
            dst = info.newInstance();
            if (info.primaryKey != null) {
                info.primaryKey.set(dst, info.primaryKeyOf(src));
            }
            insert(dst);
        }
        done.put(src, dst);
        for (ModelInfo.Prop p : info.props.values()) {
            if (p == info.primaryKey) {
                continue;
            }
            Object value = p.get(src);
            if (p.kind == ModelInfo.Kind.OBJECT) {
                p.set(dst, value == null ? null : copy((RealmObject) value, update, done));
            } else if (p.kind == ModelInfo.Kind.LIST) {
                List<RealmObject> items = new ArrayList<>();
                if (value != null) {
                    for (Object e : new ArrayList<>((List<?>) value)) {
                        if (e != null) {
                            items.add(copy((RealmObject) e, update, done));
                        }
                    }
                }
                managedList(dst, p).setItems(items);
            } else {
                p.set(dst, value);
            }
        }
        version++;
        return dst;
    }

    /** An element for a managed list: stored as it is, or copied in (upserted if it has a key). */
    RealmObject manage(RealmObject obj) {
        if (obj.realm$store == this && !obj.realm$removed) {
            return obj;
        }
        boolean hasKey = ModelInfo.of(obj.getClass()).primaryKey != null;
        return copy(obj, hasKey, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /** The object's list in that property, made a managed list of this store if it is not one. */
    @SuppressWarnings("unchecked")
    RealmList<RealmObject> managedList(RealmObject owner, ModelInfo.Prop p) {
        RealmList<RealmObject> list = (RealmList<RealmObject>) p.get(owner);
        if (list == null || list.realm$store != this) {
            RealmList<RealmObject> managed = new RealmList<>();
            managed.realm$store = this;
            managed.elementType = p.target;
            if (list != null) {
                managed.setItems(list.raw());
            }
            p.set(owner, managed);
            list = managed;
        }
        return list;
    }

    /** Brings the links and lists of one stored object in now rather than at commit. */
    synchronized void adoptNow(RealmObject obj) {
        checkWrite();
        adopt(obj, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /**
     * Brings the links and lists of a stored object into this store: unmanaged objects are copied
     * in (upserted when they have a key), deleted ones dropped, lists made managed and non-null.
     */
    private void adopt(RealmObject obj, Map<RealmObject, RealmObject> done) {
        ModelInfo info = ModelInfo.of(obj.getClass());
        if (!info.hasLinks) {
            return;
        }
        for (ModelInfo.Prop p : info.props.values()) {
            if (p.kind == ModelInfo.Kind.OBJECT) {
                RealmObject link = (RealmObject) p.get(obj);
                if (link != null && link.realm$store == this && link.realm$removed) {
                    p.set(obj, null);
                } else if (link != null && link.realm$store != this) {
                    p.set(obj, copy(link, ModelInfo.of(link.getClass()).primaryKey != null, done));
                }
            } else if (p.kind == ModelInfo.Kind.LIST) {
                RealmList<RealmObject> list = managedList(obj, p);
                List<RealmObject> items = list.raw();
                boolean clean = true;
                for (RealmObject e : items) {
                    clean &= e != null && e.realm$store == this && !e.realm$removed;
                }
                if (!clean) {
                    List<RealmObject> fixed = new ArrayList<>();
                    for (RealmObject e : new ArrayList<>(items)) {
                        if (e == null || (e.realm$store == this && e.realm$removed)) {
                            continue;
                        }
                        fixed.add(e.realm$store == this ? e
                                : copy(e, ModelInfo.of(e.getClass()).primaryKey != null, done));
                    }
                    list.setItems(fixed);
                }
            }
        }
    }

    /** Removes the objects, and, as Realm does, nulls links to them and drops them from lists. */
    void delete(Collection<? extends RealmModel> victims) {
        checkWrite();
        Set<RealmObject> dead = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        for (RealmModel v : victims) {
            RealmObject obj = (RealmObject) v;
            if (obj.realm$store == this && !obj.realm$removed) {
                dead.add(obj);
            }
        }
        if (dead.isEmpty()) {
            return;
        }
        synchronized (this) {
            for (List<RealmObject> table : tables.values()) {
                table.removeIf(dead::contains);
            }
            for (Map<Object, RealmObject> byKey : index.values()) {
                byKey.values().removeIf(dead::contains);
            }
            for (RealmObject obj : dead) {
                obj.realm$removed = true;
            }
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                ModelInfo info = ModelInfo.of(e.getKey());
                if (!info.hasLinks) {
                    continue;
                }
                for (RealmObject obj : e.getValue()) {
                    for (ModelInfo.Prop p : info.props.values()) {
                        Object value = p.get(obj);
                        if (p.kind == ModelInfo.Kind.OBJECT && dead.contains(value)) {
                            p.set(obj, null);
                        } else if (p.kind == ModelInfo.Kind.LIST && value != null) {
                            RealmList<?> list = (RealmList<?>) value;
                            if (list.raw().removeIf(dead::contains)) {
                                list.modified();
                            }
                        }
                    }
                }
            }
            version++;
        }
    }

    /** A detached, unmanaged deep copy, as copyFromRealm gives. @Ignore fields keep defaults. */
    RealmObject detach(RealmObject src, Map<RealmObject, RealmObject> done) {
        RealmObject dst = done.get(src);
        if (dst != null) {
            return dst;
        }
        ModelInfo info = ModelInfo.of(src.getClass());
        dst = info.newInstance();
        done.put(src, dst);
        for (ModelInfo.Prop p : info.props.values()) {
            Object value = p.get(src);
            if (p.kind == ModelInfo.Kind.OBJECT) {
                value = value == null ? null : detach((RealmObject) value, done);
            } else if (p.kind == ModelInfo.Kind.LIST) {
                RealmList<RealmObject> copy = new RealmList<>();
                if (value != null) {
                    for (Object e : new ArrayList<>((List<?>) value)) {
                        copy.add(detach((RealmObject) e, done));
                    }
                }
                value = copy;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            p.set(dst, value);
        }
        return dst;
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
     * hear of a local write before the next frame lays them out). A deleted object's listeners hear
     * it one last time. A commit that changed nothing reaches only the Realms' own listeners, as
     * Realm's results and objects hear only changes to their tables, unless its transaction moved
     * the committing thread past other threads' commits: then that thread's listeners hear it too.
     */
    private void fireListeners(boolean changed, Realm caughtUp, Map<Looper, List<Runnable>> later) {
        for (final Listener l : listeners) {
            if (!changed && !(l.owner instanceof Realm) && (caughtUp == null || l.realm != caughtUp)) {
                continue;
            }
            if (l.realm != null && l.realm.isClosed()) {
                listeners.remove(l);
                continue;
            }
            final boolean last = l.owner instanceof RealmObject && !((RealmObject) l.owner).isValid();
            if (last) {
                listeners.remove(l);
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    if (last || listeners.contains(l)) {
                        l.callback.onChange(l.owner);
                    }
                }
            };
            if (l.handler == null || l.handler.getLooper().getThread() == Thread.currentThread()) {
                call.run();
            } else {
                later(later, l.handler, call);
            }
        }
    }

    // ---- rollback --------------------------------------------------------------------------

    /** The tables and every stored object's property values at the start of a transaction. */
    private final class Snapshot {
        private final Map<Class<?>, List<RealmObject>> savedTables = new LinkedHashMap<>();
        private final Map<RealmObject, Object[]> values = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                List<RealmObject> copy = new ArrayList<>(e.getValue());
                savedTables.put(e.getKey(), copy);
                ModelInfo info = ModelInfo.of(e.getKey());
                for (RealmObject obj : copy) {
                    Object[] saved = new Object[info.props.size()];
                    int i = 0;
                    for (ModelInfo.Prop p : info.props.values()) {
                        Object value = p.get(obj);
                        if (p.kind == ModelInfo.Kind.LIST && value != null) {
                            value = new Object[] {value, new ArrayList<>(((RealmList<?>) value).raw())};
                        }
                        saved[i++] = value;
                    }
                    values.put(obj, saved);
                }
            }
        }

        /** Whether any table or stored value differs from the start of the transaction. */
        boolean changed() {
            if (!savedTables.keySet().equals(tables.keySet())) {
                return true;
            }
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                List<RealmObject> saved = savedTables.get(e.getKey());
                if (saved.size() != e.getValue().size()) {
                    return true;
                }
                for (int i = 0; i < saved.size(); i++) {
                    RealmObject obj = e.getValue().get(i);
                    Object[] before = values.get(obj);
                    if (obj != saved.get(i) || before == null) {
                        return true;
                    }
                    int j = 0;
                    for (ModelInfo.Prop p : ModelInfo.of(e.getKey()).props.values()) {
                        Object value = p.get(obj);
                        Object old = before[j++];
                        if (old instanceof Object[]) {
                            Object[] pair = (Object[]) old;
                            if (value != pair[0] || !((List<?>) pair[1]).equals(((RealmList<?>) value).raw())) {
                                return true;
                            }
                        } else if (!java.util.Objects.deepEquals(old, value)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        void restore() {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject obj : table) {
                    if (!values.containsKey(obj)) {
                        obj.realm$removed = true; // created in the cancelled transaction
                    }
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmObject, Object[]> e : values.entrySet()) {
                RealmObject obj = e.getKey();
                obj.realm$store = RealmStore.this;
                obj.realm$removed = false;
                int i = 0;
                for (ModelInfo.Prop p : ModelInfo.of(obj.getClass()).props.values()) {
                    Object value = e.getValue()[i++];
                    if (value instanceof Object[]) {
                        Object[] pair = (Object[]) value;
                        RealmList<?> list = (RealmList<?>) pair[0];
                        list.setItems((List<?>) pair[1]);
                        value = list;
                    }
                    p.set(obj, value);
                }
            }
            reindex();
        }
    }
}
