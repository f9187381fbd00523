/*
 * Builds the intent for the second workspace-creation step, carrying the workspace name and an
 * optional image id, and reads both back on the receiving side.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.NewGroup.NewWorkspaceStep2Activity;

public class NewWorkspaceStep2Intent extends EkoIntent {

    private static final String EXTRA_WORKSPACE_NAME = EXTRA + "workspace.name";

    private static final String EXTRA_WORKSPACE_IMAGE_ID = EXTRA + "workspace.image.id";

    /**
     * The name is required as a constructor argument, so every instance carries it.
     */
    public NewWorkspaceStep2Intent(Context context, String name) {
        super(context, NewWorkspaceStep2Activity.class);
        putExtra(EXTRA_WORKSPACE_NAME, name);
    }

    /**
     * Optional step that returns this for chaining; if it is skipped, getImageId returns null.
     */
    public NewWorkspaceStep2Intent withImageId(String imageId) {
        putExtra(EXTRA_WORKSPACE_IMAGE_ID, imageId);
        return this;
    }

    /**
     * Returns null when the extra is missing; unlike some sibling getters, it does not substitute
     * an empty string.
     */
    public static String getName(Intent intent) {
        String name = intent.getStringExtra(EXTRA_WORKSPACE_NAME);

        return name;
    }

    public static String getImageId(Intent intent) {
        return intent.getStringExtra(EXTRA_WORKSPACE_IMAGE_ID);
    }
}
