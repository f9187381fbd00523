/*
 * Builds the intent for ForceUpgradeActivity carrying a message and a link, with static getters
 * for the receiver. The keys are the bare strings "message" and "link", without the shared EXTRA
 * prefix.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.upgrade.ForceUpgradeActivity;

public class OpenForceUpgradeActivityIntent extends EkoIntent {


    private static final String MESSAGE = "message";
    private static final String LINK = "link";

    /**
     * Lets a subclass choose a different target activity.
     */
    protected OpenForceUpgradeActivityIntent(Context context, Class<?> cls) {
        super(context, cls);
    }

    /**
     * The usual entry point; it targets ForceUpgradeActivity directly.
     */
    public OpenForceUpgradeActivityIntent(Context context) {
        super(context, ForceUpgradeActivity.class);
    }

    /**
     * Action-based variant, resolved by the system and not tied to a class.
     */
    public OpenForceUpgradeActivityIntent(String action) {
        super(action);
    }

    public OpenForceUpgradeActivityIntent setMessage(String message) {
        putExtra(MESSAGE, message);
        return this;
    }

    /**
     * Returns null when setMessage was not called.
     */
    public static String getMessage(Intent intent) {
        return intent.getStringExtra(MESSAGE);
    }

    public OpenForceUpgradeActivityIntent setLink(String link) {
        putExtra(LINK, link);
        return this;
    }

    /**
     * Returns null when setLink was not called.
     */
    public static String getLink(Intent intent) {
        return intent.getStringExtra(LINK);
    }
}
