/*
 * Builds the intent for SearchWorkSpaceActivity with a group id, which the getter returns as an
 * empty string when it is missing.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.eko.Activities.SearchWorkSpaceActivity;

public class OpenSearchWorkSpaceIntent extends EkoIntent {

    /**
     * Uses its own fully spelled-out key, not the shared EXTRA prefix.
     */
    private static final String GROUP_ID = "com.syvavia.eko.GROUP_ID";

    public OpenSearchWorkSpaceIntent(Context context) {
        super(context, SearchWorkSpaceActivity.class);
    }

    public OpenSearchWorkSpaceIntent setGroupId(String id) {
        putExtra(GROUP_ID, id);
        return this;
    }

    /**
     * Normalizes a missing id to "" so the receiver can skip null checks.
     */
    public static String getGroupId(Intent intent) {
        String groupId = intent.getStringExtra(GROUP_ID);
        if(groupId == null){
            groupId = "";
        }

        return groupId;
    }
}
