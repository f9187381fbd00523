/*
 * Lists the onboarding tutorial pages in display order. Each page holds title and description
 * string resources, two image layer drawables and an enable flag. SmeTutorialPagerAdapter keeps
 * only the enabled pages, so the seven enabled constants become pages in declaration order while
 * CHATS and WORKSPACES are skipped.
 */
package com.syvavia.Login;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.syvavia.eko.R;

public enum SmeTutorialPage {
    RECENTS(R.string.onboarding_recents_title, R.string.onboarding_recents_desc, R.drawable.tutorial_recents_e_layer_1, R.drawable.tutorial_recents_e_layer_2, true),
    CHATS(R.string.onboarding_chats_title, R.string.onboarding_chats_desc, R.drawable.tutorial_chats_layer_1, R.drawable.tutorial_chats_layer_2, false),
    WORKSPACES(R.string.onboarding_workspaces_title, R.string.onboarding_workspaces_desc, R.drawable.tutorial_workspaces_layer_1, R.drawable.tutorial_workspaces_layer_2, false),
    SHARE(R.string.onboarding_share_title, R.string.onboarding_share_desc, R.drawable.tutorial_share_e_layer_1, R.drawable.tutorial_share_e_layer_2, true),
    CONTACTS(R.string.onboarding_contacts_title, R.string.onboarding_contacts_desc, R.drawable.tutorial_contacts_e_layer_1, R.drawable.tutorial_contacts_e_layer_2, true),
    TASKS(R.string.onboarding_tasks_title, R.string.onboarding_tasks_desc, R.drawable.tutorial_tasks_layer_1, R.drawable.tutorial_tasks_layer_2, true),
    FORMS(R.string.onboarding_forms_title, R.string.onboarding_forms_desc, R.drawable.tutorial_forms_e_layer_1, R.drawable.tutorial_forms_e_layer_2, true),
    DISCOVER(R.string.onboarding_discover_title, R.string.onboarding_discover_desc, R.drawable.tutorial_discover_layer_1, R.drawable.tutorial_discover_layer_2, true),
    PROFILE(R.string.onboarding_profile_title, R.string.onboarding_profile_desc, R.drawable.tutorial_profile_e_layer_1, R.drawable.tutorial_profile_e_layer_2, true);

    /**
     * The getters hand back these resource ids unresolved; the adapter puts them into fragment
     * arguments as plain ints.
     */
    @StringRes private final int title;
    @StringRes private final int description;
    /**
     * imageLayer1 and imageLayer2 are passed on under the argument keys layer0 and layer1
     * respectively.
     */
    @DrawableRes private final int imageLayer1;
    @DrawableRes private final int imageLayer2;
    /**
     * False removes the page from the tutorial without deleting its resources. Reordering the
     * constants reorders the enabled pages.
     */
    private final boolean enable;

    SmeTutorialPage(@StringRes int title, @StringRes int description, @DrawableRes int imageLayer1, @DrawableRes int imageLayer2, boolean enable) {
        this.title = title;
        this.description = description;
        this.imageLayer1 = imageLayer1;
        this.imageLayer2 = imageLayer2;
        this.enable = enable;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @StringRes
    public int getDescription() {
        return description;
    }

    @DrawableRes
    public int getImageLayer1() {
        return imageLayer1;
    }

    @DrawableRes
    public int getImageLayer2() {
        return imageLayer2;
    }

    /**
     * Read by SmeTutorialPagerAdapter when it builds its page list, so a change takes effect only
     * for adapters created afterwards.
     */
    public boolean isEnable() {
        return enable;
    }
}
