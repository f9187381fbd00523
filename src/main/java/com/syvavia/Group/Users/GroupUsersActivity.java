/*
 * Hosts a member list fragment declared in the layout and a search overlay, both over one
 * GroupUserCollection for the group whose id comes in the GROUP_ID extra. onCreate wires the
 * fragment to the collection before loading, and onDestroy releases it. Taps on a row's option
 * icon, from the list or from the overlay, come back here: the list only removes, while the
 * overlay removes members and adds everyone else. Each add or remove goes through the collection
 * with a callback that clears the list fragment's progress bar. Tapping the row itself opens the
 * user's profile.
 */
package com.syvavia.Group.Users;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syvavia.People.GroupUserSearchViewAdapter;
import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.Models.UserDB;
import com.syvavia.People.UserSearchFragment;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Utils.NetUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.realm.GroupDBGetter;

/**
 * Lists the members of the group named by the GROUP_ID extra, with a search overlay for adding and
 * removing members. ONLY_DISPLAY hides the search action and makes optForSearchUser return
 * DEFAULT_NO_ICON for everyone.
 */
public class GroupUsersActivity extends BaseActivity implements UserSearchFragment.OnSearchUserSelectListener, GroupEditMembersFragment.OnUserSelectListener {

    public static final String INTENT_EXTRA_ONLY_DISPLAY = "com.syvavia.eko.ONLY_DISPLAY";
    GroupUserCollection collection;
    protected GroupEditMembersFragment groupEditMembersFragment;
    /**
     * Read once in onCreate; false unless the caller sets INTENT_EXTRA_ONLY_DISPLAY.
     */
    private boolean mOnlyDisplay;
    private ColoredToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_members);
        toolbar = (ColoredToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.general_members);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        mOnlyDisplay = getIntent().getBooleanExtra(INTENT_EXTRA_ONLY_DISPLAY, false);
        // The fragment is declared in the layout, so it exists once setContentView returns. It
        // gets the display flag and the collection before any data is loaded.
        groupEditMembersFragment = (GroupEditMembersFragment) getSupportFragmentManager().findFragmentById(R.id.teamEditMembersFragment);
        groupEditMembersFragment.setOnlyDisplay(mOnlyDisplay);
        collection = new GroupUserCollection();
        groupEditMembersFragment.setCollection(collection);
        // Looks up the group by the GROUP_ID extra. The add and remove handlers read that same
        // extra again instead of keeping the id.
        collection.setupAndLoadInitialDataForGroup(GroupDBGetter.with()._idEqualTo(getIntent().getStringExtra("com.syvavia.eko.GROUP_ID")).get());
    }

    /**
     * The lookup is posted through a Handler so it runs after the current message. By then the
     * menu item's view may exist, which it may not yet do inside onCreateOptionsMenu.
     */
    private void disableMenuItemLongClick(final int itemId) {

        Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                View v = GroupUsersActivity.this.findViewById(itemId);
                // findViewById returns null when no view with that id is in the hierarchy, and
                // then nothing is changed.
                if (v != null) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning false reports the long click as not consumed.
                            return false;
                        }
                    });
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_group_user, menu);

        MenuItem memberMenuItem = menu.findItem(R.id.action_search);
        // In display-only mode the search action is hidden, and it is the only path to
        // showSearchFragment here.
        memberMenuItem.setVisible(!mOnlyDisplay);

        disableMenuItemLongClick(R.id.action_search);

        // Tints the toolbar's navigation and overflow icons.
        toolbar.colorizeIcons();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the collection that was set up in onCreate, after super.onDestroy.
        collection.cleanUp();
    }

    @Override
    public void selectTeamUser(final UserDB userDB) {
        NewUserProfileActivity.startInstance(this, userDB.get_id());
    }

    /**
     * Removes the user from the group. With airplane mode on, it shows an error dialog and clears
     * the progress bar without calling the collection. Otherwise the bar is cleared when
     * removeUser calls back, whether or not it succeeded.
     */
    @Override
    public void selectTeamUserOpt(final UserDB userDB) {

        if (NetUtil.isAirplaneModeOn()) {
            ErrorDialogFragment.create(getString(R.string.general_remove_user_error), getString(R.string.general_device_disconnected)).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
            this.clearProgressBar();
            return;
        }

        collection.removeUser(getIntent().getStringExtra("com.syvavia.eko.GROUP_ID"), userDB, new CallbackWithError() {
            @Override
            public void run(boolean success, String error) {
                GroupUsersActivity.this.clearProgressBar();
            }
        });

    }

    /**
     * Goes through Utilities.runOnUIThread so the fragment's progress bar is touched on the UI
     * thread, whatever thread the caller is on.
     */
    private void clearProgressBar() {
        Utilities.runOnUIThread(this, new Runnable() {
            @Override
            public void run() {
                groupEditMembersFragment.clearProgressBar();
            }
        });
    }

    /**
     * Each call adds a fresh UserSearchFragment under the same tag and reveals its container. This
     * activity becomes its delegate, so selections and cancel come back here.
     */
    private void showSearchFragment() {
        UserSearchFragment searchFragment = new UserSearchFragment();
        searchFragment.setDelegate(this);
        searchFragment.setRequestFocusOnCreate(true);

        findViewById(R.id.networkUserSearchFragmentContainer).setVisibility(View.VISIBLE);

        getSupportFragmentManager().beginTransaction().add(R.id.networkUserSearchFragmentContainer, searchFragment, "com.syvavia.eko.NETWORK_USER_SEARCH_FRAGMENT").commit();
    }

    private void hideSearchFragment() {
        // Finds the overlay by the tag used in showSearchFragment. The keyboard is hidden only
        // when one is found, but the container is hidden either way.
        UserSearchFragment searchFragment = (UserSearchFragment) getSupportFragmentManager().findFragmentByTag("com.syvavia.eko.NETWORK_USER_SEARCH_FRAGMENT");
        if (searchFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
            Utilities.hideKeyboard(getCurrentFocus());
        }

        Utilities.runOnUIThread(this, new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.networkUserSearchFragmentContainer).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void selectSearchUser(UserDB userDB) {
        NewUserProfileActivity.startInstance(this, userDB.get_id());
    }

    /**
     * Toggle from the search overlay. Members go through selectTeamUserOpt with its airplane-mode
     * check. Non-members are added without that check, and a failure shows the collection's error
     * text in a dialog.
     */
    @Override
    public void selectSearchUserOpt(final UserDB user) {
        // if member, then remove
        if (collection.isMember(user)) {
            this.selectTeamUserOpt(user);
        } else {
            collection.addUser(getIntent().getStringExtra("com.syvavia.eko.GROUP_ID"), user, new CallbackWithError() {
                @Override
                public void run(boolean success, String error) {
                    GroupUsersActivity.this.clearProgressBar();
                    // The progress bar is cleared in every case, but the dialog is skipped once
                    // the activity is stopped.
                    if (!success && !isStopped()) {
                        FragmentManager fm = getSupportFragmentManager();
                        DialogFragment f = ErrorDialogFragment.newInstance(error);
                        Dialogs.show(fm, f, "com.syvavia.eko.ERROR_DIALOG");
                    }
                }
            });
        }
    }

    @Override
    public int optForSearchUser(UserDB user) {
        if (mOnlyDisplay) {
            return GroupUserSearchViewAdapter.DEFAULT_NO_ICON;
        } else {
            if (collection.isMember(user)) {
                return GroupUserSearchViewAdapter.DELETE_USER_ICON;
            } else {
                return GroupUserSearchViewAdapter.ADD_USER_ICON;
            }
        }
    }

    @Override
    public void cancelSearch() {
        hideSearchFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the home and search cases report handled; only the default case asks the
        // superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                // The keyboard is hidden after onBackPressed, using whatever view has focus at
                // that point.
                Utilities.hideKeyboard(getCurrentFocus());
                break;

            case R.id.action_search:
                showSearchFragment();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
