/*
 * Builds the intent for FormDenyActivity carrying a form id under the bare key "form_id", and
 * reads it back for the receiver.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.form.activity.FormDenyActivity;

public class OpenFormDenyIntent extends EkoIntent {

    private static final String FORM_ID = "form_id";

    public OpenFormDenyIntent(Context context) {
        super(context, FormDenyActivity.class);
    }

    /**
     * Returns this for chaining.
     */
    public OpenFormDenyIntent setFormId(String formId) {
        putExtra(FORM_ID, formId);
        return this;
    }

    /**
     * Returns null if setFormId was never called.
     */
    public static String getFormId(Intent intent) {
        return intent.getStringExtra(FORM_ID);
    }

}
