/*
 * Hosts one screen chosen by the key carried in the launching intent. The key becomes the toolbar
 * title and is matched against localized tab and header strings to pick a fragment.
 * getActivityLayoutRes supplies the layout that holds the bound toolbar and container. On
 * recreation the existing fragment is left for the fragment manager to restore rather than added
 * again.
 */
package com.syvavia.more.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.syvavia.Commendation.LeaderboardFragment;
import com.syvavia.PublicGroups.NetworkFragment;
import com.syvavia.UserProfile.NewProfileFragment;
import com.syvavia.contacts.ContactsFragment;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.intent.OpenMoreIntent;
import com.syvavia.form.fragments.FormFragment;
import com.syvavia.more.fragment.SettingFragment;
import com.syvavia.recents.fragment.RecentFragment;
import com.syvavia.recents.fragment.WorkspaceFragment;
import com.syvavia.security.fragment.SecurityFragment;
import com.syvavia.task.ui.fragment.TaskFragment;
import com.syvavia.unlock.DiscoverFragment;
import com.google.common.base.Objects;

public class MoreActivity extends BaseActivity {


    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.toolbar)
    ColoredToolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is both the visible title and the selector for the fragment below.
        String key = OpenMoreIntent.getKey(getIntent());
        prepareView(key, savedInstanceState);
    }

    private void prepareView(String key, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(key);
        setSupportActionBar(toolbar);
        // Adds the fragment only on first creation; after a configuration change the fragment
        // manager restores the earlier one, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, getStaticFragment(key)).commit();
        }
    }

    /**
     * Public so other code can ask the toolbar to recolor its icons.
     */
    public void colorizeIcons() {
        toolbar.colorizeIcons();
    }


    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_more_container;
    }

    private Fragment getStaticFragment(String title) {
        // Compares against the current locale's strings, so a key must equal one of these labels
        // exactly; two different labels both select the contacts screen.
        if (Objects.equal(getString(R.string.chat_tabbar), title))
            return new RecentFragment();
        else if (Objects.equal(getString(R.string.general_workspaces), title))
            return new WorkspaceFragment();
        else if (Objects.equal(getString(R.string.contacts_tabbar), title) || Objects.equal(getString(R.string.contacts_header), title))
            return new ContactsFragment();
        else if (Objects.equal(getString(R.string.community_tabbar), title))
            return new NetworkFragment();
        else if (Objects.equal(getString(R.string.top_commendation_header), title))
            return new LeaderboardFragment();
        else if (Objects.equal(getString(R.string.security_tabbar), title))
            return new SecurityFragment();
        else if (Objects.equal(getString(R.string.profile_tabbar), title))
            return new NewProfileFragment();
        else if (Objects.equal(getString(R.string.forms_title), title))
            return FormFragment.newInstance();
        else if (Objects.equal(getString(R.string.unlock_title), title))
            return new DiscoverFragment();
        else if (Objects.equal(getString(R.string.settings_tabbar), title))
            return new SettingFragment();
        else if (Objects.equal(getString(R.string.task_tab_menu), title))
            return new TaskFragment();
        // Reached when no label matches the key.
        return null;
    }
}
