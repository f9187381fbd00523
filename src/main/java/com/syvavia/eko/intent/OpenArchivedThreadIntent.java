/*
 * Builds the intent that opens ArchivedThreadActivity for a group, and reads the group id back
 * out.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.Thread.ArchivedThreadActivity;

public class OpenArchivedThreadIntent extends EkoIntent {
    private static final String EXTRA_GROUP_ID = EXTRA + "group.id";

    public OpenArchivedThreadIntent(Context context) {
        super(context, ArchivedThreadActivity.class);
    }

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public OpenArchivedThreadIntent withGroupId(String groupId) {
        putExtra(EXTRA_GROUP_ID, groupId);
        return this;
    }

    /**
     * Returns null if withGroupId was never called.
     */
    public static String getGroupId(Intent intent) {
        return intent.getStringExtra(EXTRA_GROUP_ID);
    }
}
