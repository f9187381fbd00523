/*
 * Packs an email, a first name and a last name into an intent that starts LoginVerifyActivity, and
 * offers static getters that read each value back from the received intent. The email uses the
 * platform EXTRA_EMAIL key, and the two names use private keys. Any extra that is missing reads
 * back as null.
 */
package com.syvavia.VerifiedLogin.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.VerifiedLogin.LoginVerifyActivity;
import com.syvavia.eko.intent.EkoIntent;

public class LoginVerifyIntent extends EkoIntent {
    /**
     * Both the writer and the readers of these keys live in this class, so a change to either
     * string stays consistent.
     */
    private static final String EXTRA_FIRST_NAME = "com.ekocustom.pim.intent.extra.first.name";
    private static final String EXTRA_LAST_NAME = "com.ekocustom.pim.intent.extra.last.name";

    public LoginVerifyIntent(final Context context, final String email, final String firstName, final String lastName) {
        super(context, LoginVerifyActivity.class);
        putExtra(Intent.EXTRA_EMAIL, email);
        putExtra(EXTRA_FIRST_NAME, firstName);
        putExtra(EXTRA_LAST_NAME, lastName);
    }

    public static String getEmail(final Intent intent) {
        return intent.getStringExtra(Intent.EXTRA_EMAIL);
    }

    public static String getFirstName(final Intent intent) {
        return intent.getStringExtra(EXTRA_FIRST_NAME);
    }

    public static String getLastName(final Intent intent) {
        return intent.getStringExtra(EXTRA_LAST_NAME);
    }
}
