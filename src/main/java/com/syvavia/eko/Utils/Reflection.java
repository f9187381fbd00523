package com.syvavia.eko.Utils;

import android.support.annotation.NonNull;

import java.lang.reflect.Field;

public class Reflection {
    /**
     * Get private field from Object using reflection
     *
     * @param fieldName  the field name
     * @param fromObject the object containing the field
     * @param <CLASS>    class of the object
     * @param <FIELD_TYPE>    field the desired field type
     * @return the desired field
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static <CLASS, FIELD_TYPE> FIELD_TYPE getField(String fieldName,
                                                          @NonNull CLASS fromObject,
                                                          @NonNull Class<CLASS> inClass) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField only sees fields declared on inClass itself, not inherited ones.
        Field field = inClass.getDeclaredField(fieldName);
        // Lets private fields be read.
        field.setAccessible(true);
        // The cast is unchecked, so a wrong FIELD_TYPE only fails with ClassCastException where
        // the caller uses the result.
        return (FIELD_TYPE) field.get(fromObject);
    }

}
