/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for Realm's query builder, evaluated over the in-memory store. As in Realm, conditions
 * are ANDed; or() splits the current group into alternatives (AND binds tighter: a, b, or(), c
 * means (a AND b) OR c); beginGroup()/endGroup() nest; not() negates the next condition or group.
 * A field name may be a dotted link path ("user.id"): links are followed, and a condition on a
 * path through a list holds when it holds for any element. Field names are checked against the
 * model when the condition is added, as Realm does.
 */
public class RealmQuery<E extends RealmModel> {

    /** Where the candidates of a query come from, and a counter that changes when they may. */
    interface Source {
        long version();

        List<? extends RealmModel> items();
    }

    /** A test on one object. */
    interface Condition {
        boolean test(Object obj);
    }

    private static final int EQ = 0, NE = 1, GT = 2, LT = 3, CONTAINS = 4, IN = 5, NULL = 6, NOT_NULL = 7;

    final Realm realm;
    final RealmStore store;
    final Class<E> clazz;
    private final Source source;
    private final Deque<Group> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, RealmStore store, Class<E> clazz, Source source) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group());
    }

    /** A query over all stored objects of the class. */
    static <E extends RealmModel> RealmQuery<E> forTable(final Realm realm, final Class<E> clazz) {
        final RealmStore store = realm.store;
        return new RealmQuery<>(realm, store, clazz, new Source() {
            @Override
            public long version() {
                return store.reading().mark;
            }

            @Override
            public List<? extends RealmModel> items() {
                return store.reading().objects(clazz);
            }
        });
    }

    // ---- structure -------------------------------------------------------------------------

    /** Conditions joined as an OR of AND-lists; a group with no condition matches everything. */
    private static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();
        boolean negated;
        boolean notNext;

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        @Override
        public boolean test(Object obj) {
            boolean any = false;
            boolean matched = false;
            for (List<Condition> all : alternatives) {
                if (all.isEmpty()) {
                    continue;
                }
                any = true;
                boolean ok = true;
                for (Condition c : all) {
                    if (!c.test(obj)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    matched = true;
                    break;
                }
            }
            return (!any || matched) != negated;
        }

        Group copy() {
            Group g = new Group();
            g.alternatives.clear();
            for (List<Condition> all : alternatives) {
                List<Condition> c = new ArrayList<>();
                for (Condition x : all) {
                    c.add(x instanceof Group ? ((Group) x).copy() : x);
                }
                g.alternatives.add(c);
            }
            g.negated = negated;
            return g;
        }
    }

    private RealmQuery<E> add(Condition condition) {
        Group g = groups.peek();
        if (g.notNext) {
            final Condition inner = condition;
            condition = obj -> !inner.test(obj);
            g.notNext = false;
        }
        g.alternatives.get(g.alternatives.size() - 1).add(condition);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        Group g = new Group();
        g.negated = groups.peek().notNext;
        groups.peek().notNext = false;
        groups.push(g);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroup has to be opened before closing it: missing beginGroup()");
        }
        Group g = groups.pop();
        groups.peek().alternatives.get(groups.peek().alternatives.size() - 1).add(g);
        return this;
    }

    public RealmQuery<E> or() {
        Group g = groups.peek();
        if (!g.alternatives.get(g.alternatives.size() - 1).isEmpty()) {
            g.alternatives.add(new ArrayList<Condition>());
        }
        return this;
    }

    public RealmQuery<E> not() {
        groups.peek().notNext = true;
        return this;
    }

    /** The whole condition as it stands, with unclosed groups closed; later changes don't leak. */
    private Condition frozen() {
        Deque<Group> open = new ArrayDeque<>(groups);
        Group inner = open.pop().copy();
        while (!open.isEmpty()) {
            Group outer = open.pop().copy();
            outer.alternatives.get(outer.alternatives.size() - 1).add(inner);
            inner = outer;
        }
        return inner;
    }

    // ---- conditions ------------------------------------------------------------------------

    private RealmQuery<E> condition(String field, final int op, final Object value, final boolean caseSensitive) {
        final String[] path = checkPath(field, op, value);
        return add(obj -> {
            List<Object> values = new ArrayList<>();
            collect(obj, path, 0, values);
            for (Object v : values) {
                if (holds(op, v, value, caseSensitive)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static boolean holds(int op, Object v, Object value, boolean caseSensitive) {
        switch (op) {
            case EQ:
                return same(v, value, caseSensitive);
            case NE:
                return !same(v, value, caseSensitive);
            case GT:
                return v != null && value != null && compare(v, value) > 0;
            case LT:
                return v != null && value != null && compare(v, value) < 0;
            case CONTAINS:
                return v instanceof String && value != null && (caseSensitive ? ((String) v).contains((String) value)
                        : ((String) v).toLowerCase().contains(((String) value).toLowerCase()));
            case IN:
                for (Object x : (Object[]) value) {
                    if (same(v, x, caseSensitive)) {
                        return true;
                    }
                }
                return false;
            case NULL:
                return v == null;
            default:
                return v != null;
        }
    }

    /** Splits and checks a field path against the model, as Realm checks it when adding. */
    private String[] checkPath(String field, int op, Object value) {
        if (field == null || field.isEmpty()) {
            throw new IllegalArgumentException("Non-empty fieldname required.");
        }
        String[] path = field.split("\\.");
        if (clazz == null) {
            return path;
        }
        ModelInfo.Prop p = null;
        Class<?> type = clazz;
        for (int i = 0; i < path.length; i++) {
            if (type == null) {
                throw new IllegalArgumentException("Invalid query: '" + path[i - 1] + "' is not a link in '" + field + "'");
            }
            p = ModelInfo.of(type).prop(path[i]);
            type = p.target;
        }
        Object sample = value instanceof Object[] && ((Object[]) value).length > 0 ? ((Object[]) value)[0] : value;
        boolean ok;
        switch (p.kind) {
            case STRING: ok = sample == null || sample instanceof String; break;
            case BOOLEAN: ok = sample == null || sample instanceof Boolean; break;
            case INTEGER: case FLOAT: case DOUBLE: ok = sample == null || sample instanceof Number; break;
            case DATE: ok = sample == null || sample instanceof Date; break;
            case BYTES: ok = sample == null || sample instanceof byte[]; break;
            default: ok = op == NULL || op == NOT_NULL;
        }
        if (!ok || (op == CONTAINS && p.kind != ModelInfo.Kind.STRING)) {
            throw new IllegalArgumentException("Field '" + field + "': type mismatch. Was " + p.kind + ", got "
                    + (sample == null ? "null" : sample.getClass().getSimpleName()) + ".");
        }
        return path;
    }

    /** The values at the end of the path; a path through a list yields one per element. */
    static void collect(Object obj, String[] path, int i, List<Object> out) {
        if (obj == null) {
            return;
        }
        ModelInfo.Prop p = ModelInfo.of(obj.getClass()).props.get(path[i]);
        if (p == null) {
            return;
        }
        Object value = p.get(obj);
        if (i == path.length - 1) {
            out.add(value);
        } else if (p.kind == ModelInfo.Kind.OBJECT) {
            collect(value, path, i + 1, out);
        } else if (p.kind == ModelInfo.Kind.LIST && value != null) {
            for (Object e : new ArrayList<>((List<?>) value)) {
                collect(e, path, i + 1, out);
            }
        }
    }

    static boolean same(Object a, Object b, boolean caseSensitive) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        if (a instanceof String && b instanceof String) {
            return caseSensitive ? a.equals(b) : ((String) a).equalsIgnoreCase((String) b);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    /** Orders two non-null values of one kind; strings case-insensitively first, then by case. */
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            if (integral(x) && integral(y)) {
                return Long.compare(x.longValue(), y.longValue());
            }
            return Double.compare(x.doubleValue(), y.doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        return 0;
    }

    private static boolean integral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    // One overload per value type the app passes; primitives box into them.
    public RealmQuery<E> equalTo(String field, String value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> equalTo(String field, String value, Case casing) { return condition(field, EQ, value, casing.getValue()); }
    public RealmQuery<E> equalTo(String field, Boolean value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> equalTo(String field, Byte value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> equalTo(String field, byte[] value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> equalTo(String field, Short value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> equalTo(String field, Integer value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> equalTo(String field, Long value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> equalTo(String field, Float value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> equalTo(String field, Double value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> equalTo(String field, Date value) { return condition(field, EQ, value, true); }
    public RealmQuery<E> notEqualTo(String field, String value) { return condition(field, NE, value, true); }
    public RealmQuery<E> notEqualTo(String field, String value, Case casing) { return condition(field, NE, value, casing.getValue()); }
    public RealmQuery<E> notEqualTo(String field, Boolean value) { return condition(field, NE, value, true); }
    public RealmQuery<E> notEqualTo(String field, Byte value) { return condition(field, NE, value, true); }
    public RealmQuery<E> notEqualTo(String field, byte[] value) { return condition(field, NE, value, true); }
    public RealmQuery<E> notEqualTo(String field, Short value) { return condition(field, NE, value, true); }
    public RealmQuery<E> notEqualTo(String field, Integer value) { return condition(field, NE, value, true); }
    public RealmQuery<E> notEqualTo(String field, Long value) { return condition(field, NE, value, true); }
    public RealmQuery<E> notEqualTo(String field, Float value) { return condition(field, NE, value, true); }
    public RealmQuery<E> notEqualTo(String field, Double value) { return condition(field, NE, value, true); }
    public RealmQuery<E> notEqualTo(String field, Date value) { return condition(field, NE, value, true); }
    /** Strings compare as in sorting; false sorts before true. */
    public RealmQuery<E> greaterThan(String field, String value) { return condition(field, GT, value, true); }
    public RealmQuery<E> greaterThan(String field, Boolean value) { return condition(field, GT, value, true); }
    public RealmQuery<E> greaterThan(String field, Byte value) { return condition(field, GT, value, true); }
    public RealmQuery<E> greaterThan(String field, Short value) { return condition(field, GT, value, true); }
    public RealmQuery<E> greaterThan(String field, Integer value) { return condition(field, GT, value, true); }
    public RealmQuery<E> greaterThan(String field, Long value) { return condition(field, GT, value, true); }
    public RealmQuery<E> greaterThan(String field, Float value) { return condition(field, GT, value, true); }
    public RealmQuery<E> greaterThan(String field, Double value) { return condition(field, GT, value, true); }
    public RealmQuery<E> greaterThan(String field, Date value) { return condition(field, GT, value, true); }
    public RealmQuery<E> lessThan(String field, String value) { return condition(field, LT, value, true); }
    public RealmQuery<E> lessThan(String field, Boolean value) { return condition(field, LT, value, true); }
    public RealmQuery<E> lessThan(String field, Byte value) { return condition(field, LT, value, true); }
    public RealmQuery<E> lessThan(String field, Short value) { return condition(field, LT, value, true); }
    public RealmQuery<E> lessThan(String field, Integer value) { return condition(field, LT, value, true); }
    public RealmQuery<E> lessThan(String field, Long value) { return condition(field, LT, value, true); }
    public RealmQuery<E> lessThan(String field, Float value) { return condition(field, LT, value, true); }
    public RealmQuery<E> lessThan(String field, Double value) { return condition(field, LT, value, true); }
    public RealmQuery<E> lessThan(String field, Date value) { return condition(field, LT, value, true); }
    public RealmQuery<E> contains(String field, String value) { return condition(field, CONTAINS, value, true); }
    public RealmQuery<E> contains(String field, String value, Case casing) { return condition(field, CONTAINS, value, casing.getValue()); }

    /** Like Realm, refuses an empty array. */
    private RealmQuery<E> in(String fieldName, Object[] values, boolean caseSensitive) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return condition(fieldName, IN, values.clone(), caseSensitive);
    }

    public RealmQuery<E> in(String field, String[] values) { return in(field, values, true); }
    public RealmQuery<E> in(String field, String[] values, Case casing) { return in(field, values, casing.getValue()); }
    public RealmQuery<E> in(String field, Boolean[] values) { return in(field, values, true); }
    public RealmQuery<E> in(String field, Byte[] values) { return in(field, values, true); }
    public RealmQuery<E> in(String field, Short[] values) { return in(field, values, true); }
    public RealmQuery<E> in(String field, Integer[] values) { return in(field, values, true); }
    public RealmQuery<E> in(String field, Long[] values) { return in(field, values, true); }
    public RealmQuery<E> in(String field, Float[] values) { return in(field, values, true); }
    public RealmQuery<E> in(String field, Double[] values) { return in(field, values, true); }
    public RealmQuery<E> in(String field, Date[] values) { return in(field, values, true); }

    public RealmQuery<E> isNull(String fieldName) {
        return condition(fieldName, NULL, null, true);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return condition(fieldName, NOT_NULL, null, true);
    }

    // ---- results ---------------------------------------------------------------------------

    private RealmResults<E> results(Comparator<Object> order) {
        return new RealmResults<>(realm, store, clazz, source, frozen(), order);
    }

    public long count() {
        return results(null).size();
    }

    public RealmResults<E> findAll() {
        return results(null);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(new String[] {fieldName}, new Sort[] {Sort.ASCENDING});
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return findAllSorted(new String[] {fieldName1, fieldName2}, new Sort[] {sortOrder1, sortOrder2});
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        return results(order(fieldNames, sortOrders));
    }

    /** Runs at once: the results come back loaded, and their observable emits on subscribe. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    /**
     * Like findAllAsync, these sorted variants run the query synchronously and return loaded
     * results, whereas Realm runs an async query on a worker thread and its results stay unloaded
     * until a later Looper message delivers them.
     */
    public RealmResults<E> findAllSortedAsync(String fieldName) { return findAllSorted(fieldName); }
    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) { return findAllSorted(fieldName, sortOrder); }
    public RealmResults<E> findAllSortedAsync(String field1, Sort order1, String field2, Sort order2) {
        return findAllSorted(field1, order1, field2, order2);
    }
    public RealmResults<E> findAllSortedAsync(String[] fieldNames, Sort[] sortOrders) { return findAllSorted(fieldNames, sortOrders); }

    /** The first match in store (or list/results) order, or null. */
    @SuppressWarnings("unchecked")
    public E findFirst() {
        Condition condition = frozen();
        for (RealmModel obj : source.items()) {
            if (!RealmResults.gone(obj) && condition.test(obj)) {
                return (E) obj;
            }
        }
        return null;
    }

    /**
     * As Realm's async query: on a Looper thread it gives at once an instance that is not loaded
     * and not valid (so the app's validity filters drop it); a later message of that Looper loads
     * it, and its observable then reports the match (see RealmObject.asObservable). Off a Looper it
     * runs at once. With no match the instance stays invalid.
     */
    public E findFirstAsync() {
        Looper looper = Looper.myLooper();
        // Realm rejects async queries on a thread without a Looper by throwing
        // IllegalStateException, while this stub just runs findFirst there and returns its match
        // or an invalid placeholder.
        E found = looper == null ? findFirst() : null;
        if (found != null || clazz == null) {
            return found;
        }
        @SuppressWarnings("unchecked")
        E empty = (E) ModelInfo.of(clazz).newInstance();
        final RealmObject obj = (RealmObject) empty;
        obj.realm$store = store;
        obj.realm$removed = true;
        obj.realm$pending = this;
        if (looper != null) {
            obj.realm$loading = new ArrayList<>();
            // Only the loading is deferred to a message. The query itself never runs on another
            // thread as Realm's does: the object's observables evaluate it with findFirst on this
            // thread once loaded() has run.
            new Handler(looper).post(obj::loaded);
        }
        return empty;
    }

    /** Nulls first when ascending, as Realm sorts; ties keep store order. */
    private Comparator<Object> order(String[] fieldNames, final Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        final String[][] paths = new String[fieldNames.length][];
        for (int i = 0; i < fieldNames.length; i++) {
            paths[i] = checkPath(fieldNames[i], NOT_NULL, null);
        }
        return (a, b) -> {
            for (int i = 0; i < paths.length; i++) {
                Object x = firstValue(a, paths[i]);
                Object y = firstValue(b, paths[i]);
                int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : compare(x, y));
                if (c != 0) {
                    return sortOrders[i] == Sort.DESCENDING ? -c : c;
                }
            }
            return 0;
        };
    }

    private static Object firstValue(Object obj, String[] path) {
        List<Object> values = new ArrayList<>(1);
        collect(obj, path, 0, values);
        return values.isEmpty() ? null : values.get(0);
    }
}
