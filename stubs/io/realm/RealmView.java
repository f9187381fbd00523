/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import android.os.Looper;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the in-memory Realm stand-in: one thread's objects of a store, as Realm gives each thread
 * its own accessors. The store keeps its committed versions as plain values (see RealmStore); a
 * view holds one Java object per stored row, whose fields show the version the view is at, and
 * moves them on to a newer version in one step (on a Looper thread when its Looper refreshes). The
 * writing thread's view is the transaction's working state: at commit its objects are compared
 * with the version it began at and the differences become the next version; a cancel puts the
 * values of that version back.
 */
final class RealmView {
    /** Marks of change, unique over all views and lists, so a cached query can tell it is stale. */
    private static final AtomicLong MARKS = new AtomicLong();

    /** The identity of a stored row, the same in every view. */
    static final class Row {
    }

    final RealmStore store;
    /** The Looper of the view's thread, or null: then the view moves on whenever it is read. */
    final Looper looper;
    /** The committed version the objects show (outside its own transaction). */
    RealmStore.Version at;
    /** Changes to a new mark on every change the view's objects see. */
    volatile long mark = MARKS.incrementAndGet();
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<Object, RealmObject>> index = new HashMap<>();
    /** Every row's object in this view, deleted ones too until the transaction ends. */
    private final Map<Row, RealmObject> objects = new HashMap<>();

    RealmView(RealmStore store, Looper looper, RealmStore.Version at) {
        this.store = store;
        this.looper = looper;
        this.at = RealmStore.Version.EMPTY;
        moveTo(at, false);
    }

    static long newMark() {
        return MARKS.incrementAndGet();
    }

    void touch() {
        mark = MARKS.incrementAndGet();
    }

    // ---- reading ---------------------------------------------------------------------------

    synchronized List<RealmObject> objects(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
    }

    synchronized List<Class<?>> classes() {
        return new ArrayList<>(tables.keySet());
    }

    /** The object of the class with that primary key, or null. */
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

    /** This view's object of another view's row; null when the row is gone here. */
    private RealmObject local(RealmObject foreign) {
        RealmObject obj = foreign.realm$row == null ? null : objects.get(foreign.realm$row);
        return obj == null || obj.realm$removed ? null : obj;
    }

    boolean owns(RealmObject obj) {
        return obj.realm$view == this;
    }

    // ---- versions --------------------------------------------------------------------------

    /**
     * Shows the version: objects for new rows, deleted rows' objects made invalid, and the values
     * of each row that differs from what its object shows (every row when forced, as a cancel
     * needs). Objects and lists keep their identity. True when anything changed.
     */
    synchronized boolean moveTo(RealmStore.Version version, boolean force) {
        if (version == at && !force) {
            return false;
        }
        boolean changed = force;
        Map<Class<?>, List<RealmObject>> next = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<Row>> e : version.tables.entrySet()) {
            ModelInfo info = ModelInfo.of(e.getKey());
            List<RealmObject> table = new ArrayList<>(e.getValue().size());
            for (Row row : e.getValue()) {
                RealmObject obj = objects.get(row);
                if (obj == null) {
                    obj = info.newInstance();
                    obj.realm$store = store;
                    obj.realm$view = this;
                    obj.realm$row = row;
                    objects.put(row, obj);
                    changed = true;
                }
                obj.realm$removed = false;
                table.add(obj);
            }
            next.put(e.getKey(), table);
        }
        for (Iterator<Map.Entry<Row, RealmObject>> it = objects.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Row, RealmObject> e = it.next();
            if (!version.values.containsKey(e.getKey())) {
                e.getValue().realm$removed = true;
                e.getValue().realm$record = null;
                it.remove();
                changed = true;
            }
        }
        for (List<RealmObject> table : next.values()) {
            for (RealmObject obj : table) {
                Object[] record = version.values.get(obj.realm$row);
                if (force || record != obj.realm$record) {
                    decode(obj, record);
                    obj.realm$record = record;
                    changed = true;
                }
            }
        }
        tables.clear();
        tables.putAll(next);
        reindex();
        at = version;
        if (changed) {
            touch();
        }
        return changed;
    }

    /** A stored object's values as a record: links as rows, lists as lists of rows. */
    private Object[] encode(RealmObject obj) {
        ModelInfo info = ModelInfo.of(obj.getClass());
        Object[] record = new Object[info.props.size()];
        int i = 0;
        for (ModelInfo.Prop p : info.props.values()) {
            Object value = p.get(obj);
            if (p.kind == ModelInfo.Kind.OBJECT) {
                value = value == null ? null : ((RealmObject) value).realm$row;
            } else if (p.kind == ModelInfo.Kind.LIST) {
                List<Row> rows = new ArrayList<>();
                if (value != null) {
                    for (Object e : ((RealmList<?>) value).raw()) {
                        rows.add(((RealmObject) e).realm$row);
                    }
                }
                value = Collections.unmodifiableList(rows);
            }
            record[i++] = value;
        }
        return record;
    }

    private void decode(RealmObject obj, Object[] record) {
        int i = 0;
        for (ModelInfo.Prop p : ModelInfo.of(obj.getClass()).props.values()) {
            Object value = record[i++];
            if (p.kind == ModelInfo.Kind.OBJECT) {
                p.set(obj, value == null ? null : objects.get(value));
            } else if (p.kind == ModelInfo.Kind.LIST) {
                List<RealmObject> items = new ArrayList<>();
                for (Object row : (List<?>) value) {
                    items.add(objects.get(row));
                }
                RealmList<RealmObject> list = managedList(obj, p);
                if (!list.raw().equals(items)) {
                    list.setItems(items);
                }
            } else {
                p.set(obj, value);
            }
        }
    }

    private static boolean same(Object[] a, Object[] b) {
        for (int i = 0; i < a.length; i++) {
            if (!java.util.Objects.deepEquals(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The next version after base from this (the writer's) view: an unchanged row keeps base's
     * record, so other views pass over it. changedAt stays base's when nothing differs.
     */
    synchronized RealmStore.Version publish(RealmStore.Version base) {
        Map<Class<?>, List<Row>> nextTables = new LinkedHashMap<>();
        Map<Row, Object[]> values = new HashMap<>();
        boolean changed = false;
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
            List<Row> rows = new ArrayList<>(e.getValue().size());
            for (RealmObject obj : e.getValue()) {
                Object[] record = encode(obj);
                Object[] old = base.values.get(obj.realm$row);
                if (old != null && same(old, record)) {
                    record = old;
                } else {
                    changed = true;
                }
                rows.add(obj.realm$row);
                values.put(obj.realm$row, record);
                obj.realm$record = record;
            }
            List<Row> before = base.tables.get(e.getKey());
            changed |= !rows.equals(before == null ? Collections.emptyList() : before);
            nextTables.put(e.getKey(), Collections.unmodifiableList(rows));
        }
        changed |= values.size() != base.values.size();
        objects.values().removeIf(obj -> obj.realm$removed);
        long number = base.number + 1;
        at = new RealmStore.Version(number, changed ? number : base.changedAt,
                Collections.unmodifiableMap(nextTables), values);
        return at;
    }

    /** Every object invalid, as when the store's data is dropped. */
    synchronized void drop() {
        for (RealmObject obj : objects.values()) {
            obj.realm$removed = true;
        }
        objects.clear();
        tables.clear();
        index.clear();
        touch();
    }

    // ---- writing (the writer's view, in its transaction) -----------------------------------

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
        obj.realm$store = store;
        obj.realm$view = this;
        obj.realm$row = new Row();
        obj.realm$removed = false;
        objects.put(obj.realm$row, obj);
        touch();
    }

    /**
     * A new stored object from the class's no-argument constructor, so its defaults apply. With
     * withKey, the primary key is set first and must not be stored yet.
     */
    synchronized RealmObject create(ModelInfo info, Object pk, boolean withKey) {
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
     * Copies an object graph in. Objects of this view are used as they are, another thread's
     * object stands for its row here; objects with a stored primary key are overwritten field by
     * field when update is set, else refused.
     */
    synchronized RealmObject copy(RealmObject src, boolean update, Map<RealmObject, RealmObject> done) {
        if (src.realm$store == store) {
            RealmObject obj = owns(src) ? src : local(src);
            if (obj == null || obj.realm$removed) {
                throw new IllegalArgumentException("Only valid managed objects can be copied: the object was deleted");
            }
            return obj;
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
        touch();
        return dst;
    }

    /** An element for a managed list: this view's object, or copied in (upserted if it has a key). */
    synchronized RealmObject manage(RealmObject obj) {
        if (owns(obj) && !obj.realm$removed) {
            return obj;
        }
        boolean hasKey = ModelInfo.of(obj.getClass()).primaryKey != null;
        return copy(obj, hasKey, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /** The object's list in that property, made a managed list of this view if it is not one. */
    @SuppressWarnings("unchecked")
    synchronized RealmList<RealmObject> managedList(RealmObject owner, ModelInfo.Prop p) {
        RealmList<RealmObject> list = (RealmList<RealmObject>) p.get(owner);
        if (list == null || list.realm$view != this) {
            RealmList<RealmObject> managed = new RealmList<>();
            managed.realm$store = store;
            managed.realm$view = this;
            managed.elementType = p.target;
            if (list != null) {
                managed.setItems(list.raw());
            }
            p.set(owner, managed);
            list = managed;
        }
        return list;
    }

    /** Brings the links and lists of every object in, as a commit does first. */
    synchronized void adoptAll() {
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (Class<?> type : classes()) {
            if (ModelInfo.of(type).hasLinks) {
                for (RealmObject obj : objects(type)) {
                    adopt(obj, done);
                }
            }
        }
    }

    /** Brings the links and lists of one object in now rather than at commit. */
    synchronized void adoptNow(RealmObject obj) {
        adopt(obj, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /** True when the object is this view's and valid: a link or list element that needs nothing. */
    private boolean settled(RealmObject e) {
        return e != null && owns(e) && !e.realm$removed;
    }

    /**
     * Brings the links and lists of an object into this view: unmanaged objects are copied in
     * (upserted when they have a key), another thread's objects stand for their rows here,
     * deleted ones are dropped, lists made managed and non-null.
     */
    private void adopt(RealmObject obj, Map<RealmObject, RealmObject> done) {
        ModelInfo info = ModelInfo.of(obj.getClass());
        if (!info.hasLinks) {
            return;
        }
        for (ModelInfo.Prop p : info.props.values()) {
            if (p.kind == ModelInfo.Kind.OBJECT) {
                RealmObject link = (RealmObject) p.get(obj);
                if (link != null && !settled(link)) {
                    p.set(obj, adopted(link, done));
                }
            } else if (p.kind == ModelInfo.Kind.LIST) {
                RealmList<RealmObject> list = managedList(obj, p);
                List<RealmObject> items = list.raw();
                boolean clean = true;
                for (RealmObject e : items) {
                    clean &= settled(e);
                }
                if (!clean) {
                    List<RealmObject> fixed = new ArrayList<>();
                    for (RealmObject e : new ArrayList<>(items)) {
                        RealmObject in = e == null ? null : settled(e) ? e : adopted(e, done);
                        if (in != null) {
                            fixed.add(in);
                        }
                    }
                    list.setItems(fixed);
                }
            }
        }
    }

    /** What a link to the object becomes here: null for a deleted one. */
    private RealmObject adopted(RealmObject link, Map<RealmObject, RealmObject> done) {
        if (link.realm$store == store) {
            return owns(link) ? null : local(link);
        }
        return copy(link, ModelInfo.of(link.getClass()).primaryKey != null, done);
    }

    /** Removes the objects, and, as Realm does, nulls links to them and drops them from lists. */
    synchronized void delete(Collection<? extends RealmModel> victims) {
        Set<RealmObject> dead = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        for (RealmModel v : victims) {
            RealmObject obj = (RealmObject) v;
            if (obj.realm$store == store && !owns(obj)) {
                obj = local(obj);
            }
            if (obj != null && owns(obj) && !obj.realm$removed) {
                dead.add(obj);
            }
        }
        if (dead.isEmpty()) {
            return;
        }
        Set<Class<?>> types = new HashSet<>();
        for (RealmObject obj : dead) {
            types.add(obj.getClass());
            obj.realm$removed = true;
        }
        for (Class<?> type : types) {
            List<RealmObject> table = tables.get(type);
            if (table != null) {
                table.removeIf(dead::contains);
            }
            Map<Object, RealmObject> byKey = index.get(type);
            if (byKey != null) {
                byKey.values().removeIf(dead::contains);
            }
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
        touch();
    }

    /** A detached, unmanaged deep copy, as copyFromRealm gives. @Ignore fields keep defaults. */
    static RealmObject detach(RealmObject src, Map<RealmObject, RealmObject> done) {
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
}
