/*
 * Carries one email address to LoginProfileActivity: the constructor stores it under the platform
 * EXTRA_EMAIL key, and the static getEmail reads it back from the intent the activity receives.
 */
package com.syvavia.VerifiedLogin.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.VerifiedLogin.LoginProfileActivity;
import com.syvavia.eko.intent.EkoIntent;

public class LoginProfileIntent extends EkoIntent {

    public LoginProfileIntent(final Context context, final String email) {
        super(context, LoginProfileActivity.class);
        putExtra(Intent.EXTRA_EMAIL, email);
    }

    /**
     * Returns null when the intent carries no email extra.
     */
    public static String getEmail(final Intent intent) {
        return intent.getStringExtra(Intent.EXTRA_EMAIL);
    }
}
