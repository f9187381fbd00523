/*
 * Builds an intent that starts LoginEmailActivity; it puts no extras of its own, so the receiving
 * activity reads nothing back from it.
 */
package com.syvavia.VerifiedLogin.intent;

import android.content.Context;

import com.syvavia.VerifiedLogin.LoginEmailActivity;
import com.syvavia.eko.intent.EkoIntent;

public class LoginEmailIntent extends EkoIntent {
    public LoginEmailIntent(final Context context) {
        super(context, LoginEmailActivity.class);
    }
}
