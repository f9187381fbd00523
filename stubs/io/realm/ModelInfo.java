/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the in-memory Realm stand-in: what reflection tells about one model class. Its
 * persisted properties are the instance fields declared below RealmObject that are neither static,
 * transient nor {@code @Ignore}; the transformed models (realmGet$/realmSet$) keep their data in
 * the same fields, so both model styles are read and written here through the fields.
 */
final class ModelInfo {

    /** The kinds of value a property holds. */
    enum Kind { STRING, BOOLEAN, INTEGER, FLOAT, DOUBLE, DATE, BYTES, OBJECT, LIST }

    /** One persisted field. */
    static final class Prop {
        final String name;
        final Field field;
        final Kind kind;
        /** The model class a link or list points to, else null. */
        final Class<?> target;

        Prop(Field field, Kind kind, Class<?> target) {
            this.name = field.getName();
            this.field = field;
            this.kind = kind;
            this.target = target;
            field.setAccessible(true);
        }

        Object get(Object obj) {
            try {
                return field.get(obj);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Sets the value, converting numbers to the field's own type. */
        void set(Object obj, Object value) {
            Class<?> t = field.getType();
            if (value == null && t.isPrimitive()) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + name + "' to null.");
            }
            if (value instanceof Number) {
                Number n = (Number) value;
                if (t == int.class || t == Integer.class) value = n.intValue();
                else if (t == long.class || t == Long.class) value = n.longValue();
                else if (t == short.class || t == Short.class) value = n.shortValue();
                else if (t == byte.class || t == Byte.class) value = n.byteValue();
                else if (t == float.class || t == Float.class) value = n.floatValue();
                else if (t == double.class || t == Double.class) value = n.doubleValue();
            }
            try {
                field.set(obj, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean nullable() {
            return !field.getType().isPrimitive();
        }
    }

    private static final Map<Class<?>, ModelInfo> CACHE = new ConcurrentHashMap<>();
    private static final Object NULL_KEY = new Object();

    final Class<?> type;
    final Map<String, Prop> props;
    final Prop primaryKey;
    /** True when the class has link or list properties. */
    final boolean hasLinks;
    private final Constructor<?> constructor;

    private ModelInfo(Class<?> type) {
        this.type = type;
        Map<String, Prop> map = new LinkedHashMap<>();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Prop pk = null;
        boolean links = false;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                Prop p = describe(f);
                if (p == null) {
                    continue; // a type Realm cannot store: treated as ignored
                }
                map.put(p.name, p);
                links |= p.kind == Kind.OBJECT || p.kind == Kind.LIST;
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    pk = p;
                }
            }
        }
        this.props = Collections.unmodifiableMap(map);
        this.primaryKey = pk;
        this.hasLinks = links;
        Constructor<?> ctor = null;
        try {
            ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
        } catch (NoSuchMethodException ignored) {
            // reported by newInstance
        }
        this.constructor = ctor;
    }

    static ModelInfo of(Class<?> type) {
        ModelInfo info = CACHE.get(type);
        if (info == null) {
            info = new ModelInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private static Prop describe(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) return new Prop(f, Kind.STRING, null);
        if (t == boolean.class || t == Boolean.class) return new Prop(f, Kind.BOOLEAN, null);
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class) {
            return new Prop(f, Kind.INTEGER, null);
        }
        if (t == float.class || t == Float.class) return new Prop(f, Kind.FLOAT, null);
        if (t == double.class || t == Double.class) return new Prop(f, Kind.DOUBLE, null);
        if (t == Date.class) return new Prop(f, Kind.DATE, null);
        if (t == byte[].class) return new Prop(f, Kind.BYTES, null);
        if (RealmModel.class.isAssignableFrom(t)) return new Prop(f, Kind.OBJECT, t);
        if (t == RealmList.class) {
            Type g = f.getGenericType();
            if (g instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
                if (arg instanceof Class && RealmModel.class.isAssignableFrom((Class<?>) arg)) {
                    return new Prop(f, Kind.LIST, (Class<?>) arg);
                }
            }
        }
        return null;
    }

    /** The property, or IllegalArgumentException as Realm gives for an unknown field name. */
    Prop prop(String name) {
        Prop p = props.get(name);
        if (p == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
        }
        return p;
    }

    /** The single String property of a wrapper model such as a list-of-strings row, else null. */
    Prop stringWrapperProp() {
        for (Prop p : props.values()) {
            if (p.kind == Kind.STRING && (p.name.equals("value") || p.name.equals("string"))) {
                return p;
            }
        }
        if (props.size() == 1) {
            Prop only = props.values().iterator().next();
            return only.kind == Kind.STRING ? only : null;
        }
        return null;
    }

    RealmObject newInstance() {
        if (constructor == null) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor");
        }
        try {
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /** The map key for a primary-key value: numbers of any width compare as longs. */
    static Object key(Object pk) {
        if (pk == null) return NULL_KEY;
        if (pk instanceof Number) return ((Number) pk).longValue();
        return pk;
    }

    Object primaryKeyOf(Object obj) {
        return primaryKey == null ? null : primaryKey.get(obj);
    }
}
