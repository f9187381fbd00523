package com.syvavia.perform.common.model;

import android.content.Intent;
import android.os.Bundle;

/**
 * The values one perform screen hands the next, carried as an Intent whatever the screen is: an
 * activity's own intent, a fragment's arguments as the extras of a new intent, or an empty intent
 * for a custom view, which has neither.
 */
public class Uber {

    private final Intent intent;

    public Uber() {
        this(new Intent());
    }

    /**
     * A null intent gives an empty one, so getIntent() never returns null.
     */
    public Uber(Intent intent) {
        this.intent = intent == null ? new Intent() : intent;
    }

    public Uber(Bundle arguments) {
        this(new Intent());
        if (arguments != null) {
            intent.putExtras(arguments);
        }
    }

    public Intent getIntent() {
        return intent;
    }
}
