/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the in-memory Realm stand-in: JSON into stored objects, and a store out as JSON.
 * Keys map to model fields by name; keys the model lacks are skipped, and on an update only the
 * keys present change. Nested objects go into model fields and arrays of objects into lists, both
 * created or (with a primary key, when updating) upserted; an array of plain values goes into a
 * list of a one-String-field model (such as a list of strings). Numbers go into any numeric field,
 * dates come from epoch millis or an ISO 8601 / "/Date(ms)/" string, byte arrays from Base64.
 */
final class RealmJson {
    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)");

    private RealmJson() {
    }

    static RealmObject fromJson(RealmStore store, Class<?> type, JSONObject json, boolean update)
            throws JSONException {
        ModelInfo info = ModelInfo.of(type);
        ModelInfo.Prop pk = info.primaryKey;
        RealmObject obj;
        if (pk != null) {
            // As Realm does, a missing key reads as null, so an update can hit a null-key row.
            Object key = json.isNull(pk.name) ? null : read(pk, json);
            obj = update ? store.find(type, key) : null;
            if (obj == null) {
                if (!json.has(pk.name)) {
                    throw new IllegalArgumentException("JSON object doesn't have the primary key field '"
                            + pk.name + "' of " + type.getSimpleName() + ".");
                }
                obj = store.create(info, key, true);
            }
        } else {
            obj = store.create(info, null, false);
        }
        for (ModelInfo.Prop p : info.props.values()) {
            if (p == pk || !json.has(p.name)) {
                continue;
            }
            if (json.isNull(p.name)) {
                if (p.kind == ModelInfo.Kind.LIST) {
                    store.managedList(obj, p).setItems(Collections.emptyList());
                } else {
                    p.set(obj, null);
                }
            } else if (p.kind == ModelInfo.Kind.OBJECT) {
                p.set(obj, fromJson(store, p.target, json.getJSONObject(p.name), update));
            } else if (p.kind == ModelInfo.Kind.LIST) {
                JSONArray array = json.getJSONArray(p.name);
                List<RealmObject> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Object element = array.get(i);
                    if (!(element instanceof JSONObject)) {
                        ModelInfo.Prop wrapper = ModelInfo.of(p.target).stringWrapperProp();
                        if (wrapper == null || element == JSONObject.NULL) {
                            array.getJSONObject(i); // throws the JSONException Realm would give
                        }
                        element = new JSONObject().put(wrapper.name, element);
                    }
                    items.add(fromJson(store, p.target, (JSONObject) element, update));
                }
                store.managedList(obj, p).setItems(items);
            } else {
                p.set(obj, read(p, json));
            }
        }
        return obj;
    }

    /** A scalar property's value from the JSON, converted as org.json's getters convert. */
    private static Object read(ModelInfo.Prop p, JSONObject json) throws JSONException {
        switch (p.kind) {
            case STRING:
                return json.getString(p.name);
            case BOOLEAN:
                return json.getBoolean(p.name);
            case INTEGER:
                return json.getLong(p.name);
            case FLOAT:
            case DOUBLE:
                return json.getDouble(p.name);
            case DATE:
                Object value = json.get(p.name);
                return value instanceof String ? parseDate((String) value) : new Date(json.getLong(p.name));
            case BYTES:
                return Base64.getMimeDecoder().decode(json.getString(p.name));
            default:
                throw new JSONException("Field '" + p.name + "' is not a plain value");
        }
    }

    static Date parseDate(String text) throws JSONException {
        Matcher m = NET_DATE.matcher(text);
        if (m.find()) {
            return new Date(Long.parseLong(m.group(1)));
        }
        if (text.matches("-?\\d+")) {
            return new Date(Long.parseLong(text));
        }
        try {
            return Date.from(OffsetDateTime.parse(text).toInstant());
        } catch (RuntimeException ignored) {
            // try the next form
        }
        try {
            return Date.from(Instant.parse(text));
        } catch (RuntimeException ignored) {
            // try the next form
        }
        try {
            return Date.from(LocalDateTime.parse(text).toInstant(ZoneOffset.UTC));
        } catch (RuntimeException ignored) {
            // try the next form
        }
        try {
            return Date.from(LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC));
        } catch (RuntimeException e) {
            throw new JSONException("Could not parse date: " + text);
        }
    }

    /** Every stored object, by class name, with links written out inline. */
    static JSONObject export(RealmStore store) throws JSONException {
        JSONObject root = new JSONObject();
        for (Class<?> type : store.classes()) {
            JSONArray rows = new JSONArray();
            for (RealmObject obj : store.objects(type)) {
                rows.put(toJson(obj, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>())));
            }
            root.put(type.getName(), rows);
        }
        return root;
    }

    private static Object toJson(RealmObject obj, Set<Object> path) throws JSONException {
        ModelInfo info = ModelInfo.of(obj.getClass());
        if (!path.add(obj)) { // a cycle: refer to the object by its key
            Object pk = info.primaryKeyOf(obj);
            return pk == null ? JSONObject.NULL : pk;
        }
        JSONObject json = new JSONObject();
        for (ModelInfo.Prop p : info.props.values()) {
            Object value = p.get(obj);
            if (value == null) {
                json.put(p.name, JSONObject.NULL);
            } else if (p.kind == ModelInfo.Kind.OBJECT) {
                json.put(p.name, toJson((RealmObject) value, path));
            } else if (p.kind == ModelInfo.Kind.LIST) {
                JSONArray array = new JSONArray();
                for (Object e : new ArrayList<>((List<?>) value)) {
                    array.put(toJson((RealmObject) e, path));
                }
                json.put(p.name, array);
            } else if (value instanceof Date) {
                json.put(p.name, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                json.put(p.name, Base64.getEncoder().encodeToString((byte[]) value));
            } else {
                json.put(p.name, value);
            }
        }
        path.remove(obj);
        return json;
    }
}
