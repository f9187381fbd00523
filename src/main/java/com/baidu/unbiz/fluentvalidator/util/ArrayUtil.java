/*
 * Static helpers for arrays: a null-or-empty check, an identity-based overlap test, and boxing of
 * primitive arrays into wrapper-type arrays through reflection.
 */
package com.baidu.unbiz.fluentvalidator.util;

import java.lang.reflect.Array;

/**
 * 数组工具
 */
public class ArrayUtil {
    public static <T> boolean isEmpty(final T[] arrary) {
        return arrary == null || arrary.length == 0;
    }

    public static <T> boolean hasIntersection(final T[] from, final T[] target) {
        // An empty or null target counts as a match even when from is empty, so
        // hasIntersection(null, null) is true.
        if (isEmpty(target)) {
            return true;
        }

        if (isEmpty(from)) {
            return false;
        }

        for (int i = 0; i < from.length; i++) {
            for (int j = 0; j < target.length; j++) {
                // This compares references with ==, not equals, so two equal but distinct strings
                // do not count as an intersection.
                if (from[i] == target[j]) {
                    return true;
                }
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toWrapperIfPrimitive(Object froms) {
        T[] target = null;

        if (froms == null) {
            return target;
        }

        Class<?> clz = froms.getClass().getComponentType();
        // A non-primitive array is returned as it is, not copied, so writes to the result change
        // the caller's array.
        if (!clz.isPrimitive()) {
            return (T[]) froms;
        }

        PrimitiveWrapperArray transformTo = PrimitiveWrapperArray.find(froms.getClass());
        if (transformTo == null) {
            return target;
        }

        int length = Array.getLength(froms);
        target = (T[]) java.lang.reflect.Array.newInstance(ClassUtil.getWrapperTypeIfPrimitive(clz), length);
        for (int i = 0; i < length; i++) {
            // Array.get boxes each primitive, for example an int[] {1, 2} becomes an Integer[] {1,
            // 2}.
            target[i] = (T) Array.get(froms, i);
        }

        return target;
    }
}
