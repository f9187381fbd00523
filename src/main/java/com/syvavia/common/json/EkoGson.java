/*
 * Builds a Gson instance that reads JSON into Realm list types: string arrays, objects of
 * key/value strings, objects of key-to-string-list pairs, objects of nested key/value objects, and
 * date strings converted to epoch milliseconds. Fields declared on RealmObject itself are excluded
 * from mapping. Each adapter is registered under an exact generic Type, so it only applies where a
 * field or value has that precise type. The adapters are read-only; their write methods produce no
 * output.
 */
package com.syvavia.common.json;

import com.syvavia.Models.RealmKeyValue;
import com.syvavia.Models.RealmKeyValueArray;
import com.syvavia.Models.RealmKeyValueObject;
import com.syvavia.Models.RealmString;
import com.syvavia.eko.Utils.DateFormatter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.IOException;
import java.lang.reflect.Type;

import org.joda.time.DateTime;

import timber.log.Timber;

public class EkoGson {

    public static Gson create() {
        // Anonymous TypeToken subclasses keep the full generic parameter, which plain class
        // literals cannot express for RealmList.
        Type realmStringListType = new TypeToken<RealmList<RealmString>>() {
        }.getType();
        Type realmListStringRealmKeyValueType = new TypeToken<RealmList<RealmKeyValue>>() {
        }.getType();
        Type realmKeyValueArrayType = new TypeToken<RealmList<RealmKeyValueArray>>() {
        }.getType();
        Type realmKeyValueObjectType = new TypeToken<RealmList<RealmKeyValueObject>>() {
        }.getType();

        // Registered under Long, so this adapter handles values declared as the boxed Long type.
        Type longTimestampType = new TypeToken<Long>() {
        }.getType();

        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override public boolean shouldSkipField(FieldAttributes f) {
                // Only fields declared by RealmObject itself are skipped; fields declared in its
                // subclasses are still mapped.
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).registerTypeAdapter(realmStringListType, new TypeAdapter<RealmList<RealmString>>() {
            @Override public void write(JsonWriter out, RealmList<RealmString> value)
                    throws IOException {
            }

            // Expects a JSON array; e.g. ["a","b"] becomes two RealmString entries. Numbers are
            // read as their text, while nulls, booleans, arrays or objects inside it make
            // nextString throw.
            @Override public RealmList<RealmString> read(JsonReader in) throws IOException {
                in.beginArray();
                RealmList<RealmString> temp = new RealmList<>();
                while (in.hasNext()) {
                    temp.add(new RealmString(in.nextString()));
                }
                in.endArray();
                return temp;
            }
        }).registerTypeAdapter(realmKeyValueArrayType,
                new TypeAdapter<RealmList<RealmKeyValueArray>>() {
                    @Override
                    public void write(JsonWriter out, RealmList<RealmKeyValueArray> value) {
                    }

                    @SuppressWarnings("ConstantConditions") @Override
                    public RealmList<RealmKeyValueArray> read(JsonReader in) throws IOException {
                        RealmList<RealmKeyValueArray> arrayList = new RealmList<RealmKeyValueArray>();

                        // Each object member becomes one RealmKeyValueArray. Example:
                        // {"tags":["x","y"],"id":"7"} yields tags with [x, y] and id with the
                        // one-element list [7].
                        in.beginObject();
                        while (in.hasNext()) {
                            String tempName = in.nextName();
                            // Peeking does not consume the token, so the branch can pick the
                            // matching read method.
                            JsonToken tempToken = in.peek();
                            RealmKeyValueArray realmKeyValueArray = new RealmKeyValueArray();

                            if (JsonToken.BEGIN_ARRAY.equals(tempToken)) {
                                RealmList<RealmString> realmStrings = parseRealmStringArray(in);
                                realmKeyValueArray.setKey(tempName);
                                realmKeyValueArray.setValue(realmStrings);
                            } else {
                                // A non-array value is wrapped as a one-element list; a null,
                                // boolean or object value here makes nextString throw.
                                RealmList<RealmString> values = new RealmList<RealmString>();
                                values.add(new RealmString(in.nextString()));
                                realmKeyValueArray.setKey(tempName);
                                realmKeyValueArray.setValue(values);
                            }

                            arrayList.add(realmKeyValueArray);
                        }
                        in.endObject();
                        return arrayList;
                    }
                })
                .registerTypeAdapter(realmListStringRealmKeyValueType,
                        new TypeAdapter<RealmList<RealmKeyValue>>() {
                            @Override
                            public void write(JsonWriter out, RealmList<RealmKeyValue> value) {

                            }

                            @SuppressWarnings("ConstantConditions") @Override
                            public RealmList<RealmKeyValue> read(JsonReader in) throws IOException {
                                // Only IllegalStateException is caught: it is logged and the pairs
                                // collected so far are returned. If the input is not an object,
                                // beginObject throws and the result is an empty list.
                                RealmList<RealmKeyValue> temp = new RealmList<>();
                                try {
                                    in.beginObject();
                                    while (in.hasNext()) {
                                        String tempName = in.nextName();
                                        JsonToken tempToken = in.peek();
                                        // Only string and number values are kept, numbers as text;
                                        // nulls, booleans, arrays and objects are skipped whole.
                                        // Example: {"a":"1","b":2,"c":null} gives a→1 and b→2.
                                        if (!JsonToken.STRING.equals(tempToken)
                                                && !JsonToken.NUMBER.equals(tempToken)) {
                                            in.skipValue();
                                            continue;
                                        }
                                        RealmKeyValue realmKeyValue =
                                                new RealmKeyValue(tempName, in.nextString());
                                        temp.add(realmKeyValue);
                                    }
                                    in.endObject();
                                } catch (IllegalStateException e) {
                                    Timber.e(e, String.valueOf(e.getMessage()));
                                }
                                return temp;
                            }
                        })
        .registerTypeAdapter(longTimestampType, new TypeAdapter<Long>() {
            @Override public void write(JsonWriter out, Long value) throws IOException {

            }

            @Override public Long read(JsonReader in) throws IOException {

                long temp;
                // The timestamp arrives as a string; a numeric token would also be read as its
                // text and passed to the formatter.
                String tempString = in.nextString();
                try {
                    // The parsed DateTime is reduced to milliseconds since the epoch.
                    temp = DateFormatter.getDateTimeWithString(tempString).getMillis();
                } catch (IllegalStateException e) {
                    Timber.e(e, String.valueOf(e.getMessage()));
                    temp = (new DateTime()).getMillis();
                }
                return temp;
            }
        }).registerTypeAdapter(realmKeyValueObjectType, new TypeAdapter<RealmList<RealmKeyValueObject>>() {
            @Override
            public void write(JsonWriter out, RealmList<RealmKeyValueObject> value) throws IOException {

            }

            @Override
            public RealmList<RealmKeyValueObject> read(JsonReader in) throws IOException {
                RealmList<RealmKeyValueObject> arrayList = new RealmList<RealmKeyValueObject>();

                // Each member's value must itself be an object of string pairs. Example:
                // {"en":{"k":"v","n":"2"}} yields key en holding k→v and n→2.
                in.beginObject();
                while (in.hasNext()) {
                    String tempString = in.nextName();
                    RealmKeyValueObject realmKeyValueObject = new RealmKeyValueObject();
                    RealmList<RealmKeyValue> tempRealmObjectList = parseRealmKeyValue(in);

                    realmKeyValueObject.setKey(tempString);
                    realmKeyValueObject.setValue(tempRealmObjectList);

                    arrayList.add(realmKeyValueObject);
                }
                in.endObject();

                return arrayList;
            }
        }).create();
    }

    /**
     * Same reading as the string-list adapter, used by the key/array adapter. The reader must be
     * positioned at BEGIN_ARRAY, which the caller checks with peek first.
     */
    private static RealmList<RealmString> parseRealmStringArray(JsonReader in) throws IOException {
        in.beginArray();
        RealmList<RealmString> temp = new RealmList<>();
        while (in.hasNext()) {
            temp.add(new RealmString(in.nextString()));
        }
        in.endArray();
        return temp;
    }

    /**
     * Unlike the key/value adapter, values are not type-checked or skipped: each is read with
     * nextString, so numbers become text and nulls, booleans, arrays or objects throw. The reader
     * must be positioned at BEGIN_OBJECT.
     */
    private static RealmList<RealmKeyValue> parseRealmKeyValue(JsonReader in) throws IOException {
        in.beginObject();

        RealmList<RealmKeyValue> temp = new RealmList<>();
        while (in.hasNext()) {
            temp.add(new RealmKeyValue(in.nextName(), in.nextString()));
        }

        in.endObject();

        return temp;
    }
}
