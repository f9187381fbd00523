/*
 * Maps the poll type strings used by the API to enum constants.
 */
package com.syvavia.Models;

import android.support.annotation.NonNull;

public enum PollType {
    UNKNOWN("unknown"),
    SINGLE_CHOICE("single_choice"),
    MULTIPLE_CHOICE("multiple_choice");

    private final String pollType;

    PollType(@NonNull String pollType) {
        this.pollType = pollType;
    }

    public String getPollType() {
        return pollType;
    }

    /**
     * Compares exactly and case-sensitively; null or any unrecognized string, such as
     * "Single_Choice", yields UNKNOWN instead of an exception.
     */
    public static PollType fromApiString(String pollType) {
        for (PollType outputType : PollType.values()) {
            if (outputType.getPollType().equals(pollType)) {
                return outputType;
            }
        }
        return PollType.UNKNOWN;
    }
}
