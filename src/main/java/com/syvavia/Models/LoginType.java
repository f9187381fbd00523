/*
 * Maps login-type strings to enum constants, each carrying whether a password update is allowed.
 */
package com.syvavia.Models;

import android.support.annotation.NonNull;

import timber.log.Timber;

public enum LoginType {
    OTP("otp", false),
    /**
     * The one-argument constructor gives STANDARD password updates; OTP passes false.
     */
    STANDARD("standard");

    @NonNull private final String apiString;
    private final boolean allowPasswordUpdate;

    LoginType(@NonNull String apiString) {
        this(apiString, true);
    }

    LoginType(@NonNull String apiString, boolean allowPasswordUpdate) {
        this.apiString = apiString;
        this.allowPasswordUpdate = allowPasswordUpdate;
    }

    public boolean isAllowPasswordUpdate() {
        return allowPasswordUpdate;
    }

    public static LoginType fromApiString(String apiString) {
        for (LoginType loginType : LoginType.values()) {
            if (loginType.apiString.equals(apiString)) {
                return loginType;
            }
        }
        // Unmatched input, null included since equals runs on the constant's string, is logged and
        // falls back to STANDARD.
        Timber.e("Unknown LoginType: %s", apiString);
        return LoginType.STANDARD;
    }

    public static LoginType getCurrent() {
        // Always yields STANDARD.
        return fromApiString("standard");
    }

}
