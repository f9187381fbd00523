/*
 * Maps api attachment type strings to constants and back. Any string that has no match falls back
 * to UNKNOWN.
 */
package com.syvavia.Models;

import android.support.annotation.NonNull;

public enum ThreadAttachmentType {

    UNKNOWN("unknown"), IMAGE("image");

    private final String value;

    ThreadAttachmentType(@NonNull String type) {
        this.value = type;
    }

    /**
     * This is a linear scan over the values. A null or unrecognised string returns UNKNOWN and
     * never throws.
     */
    public static ThreadAttachmentType fromApiString(String s) {
        for (ThreadAttachmentType type : ThreadAttachmentType.values()) {
            if (type.value.equals(s)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getThreadAttachmentType() {
        return value;
    }
}
