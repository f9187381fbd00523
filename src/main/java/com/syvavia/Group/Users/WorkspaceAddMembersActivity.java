/*
 * Opens straight into a WorkspaceMemberSearchFragment for the group named by the GROUP_ID extra,
 * backed by a GroupUserCollection loaded in onCreate. The fragment reports back through this
 * activity: a row tap opens the profile, and an option tap on a non-member adds that user to the
 * group. A successful add shows a toast, sets RESULT_OK and finishes, so a caller started for
 * result learns a member was added. A failed add shows an error dialog and leaves the screen open.
 */
package com.syvavia.Group.Users;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.Models.UserDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.realm.GroupDBGetter;

public class WorkspaceAddMembersActivity extends BaseActivity implements WorkspaceMemberSearchFragment.OnSearchUserSelectListener {

    private static final String TAG = WorkspaceAddMembersActivity.class.getSimpleName();
    public static final String INTENT_EXTRA_ONLY_DISPLAY = "com.syvavia.eko.ONLY_DISPLAY";
    private static final String SCREEN_LABEL = "EditTeam";
    private boolean mOnlyDisplay;
    GroupUserCollection collection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workspace_adding_member);
        // False unless the caller sets the extra; it only changes the icon types from
        // optForSearchUser.
        mOnlyDisplay = getIntent().getBooleanExtra(INTENT_EXTRA_ONLY_DISPLAY, false);

        String groupId = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");

        collection = new GroupUserCollection();
        collection.setupAndLoadInitialDataForGroup(GroupDBGetter.with()._idEqualTo(groupId).get());

        // Runs on every creation, including after recreation, which is why showSearchFragment
        // looks for an existing fragment first.
        showSearchFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showSearchFragment() {
        // After recreation the restored fragment is reused; it gets its delegate and focus flag again.
        WorkspaceMemberSearchFragment searchFragment = (WorkspaceMemberSearchFragment) getSupportFragmentManager()
                .findFragmentByTag("com.syvavia.eko.NETWORK_USER_SEARCH_FRAGMENT");
        if (searchFragment == null) {
            searchFragment = new WorkspaceMemberSearchFragment();
            // commit() only schedules the add, so the delegate and focus flag set below are in
            // place before the transaction runs.
            getSupportFragmentManager().beginTransaction().add(R.id.networkUserSearchFragmentContainer,
                    searchFragment, "com.syvavia.eko.NETWORK_USER_SEARCH_FRAGMENT").commit();
        }
        searchFragment.setDelegate(this);
        searchFragment.setRequestFocusOnCreate(true);

        findViewById(R.id.networkUserSearchFragmentContainer).setVisibility(View.VISIBLE);
    }

    @Override
    public void selectSearchUser(UserDB userDB) {
        NewUserProfileActivity.startInstance(this, userDB.get_id());
    }

    @Override
    public void selectSearchUserOpt(final UserDB user) {
        // only non-members are added
        if (!collection.isMember(user)) {
            collection.addUser(getIntent().getStringExtra("com.syvavia.eko.GROUP_ID"), user, new CallbackWithError() {
                @Override
                public void run(boolean success, String error) {
                    // On failure the dialog is skipped if the activity is stopped. On success the
                    // screen closes whether stopped or not.
                    if (!success && !isStopped()) {
                        FragmentManager fm = getSupportFragmentManager();
                        DialogFragment f = ErrorDialogFragment.newInstance(error);
                        Dialogs.show(fm, f, "com.syvavia.eko.ERROR_DIALOG");
                        Utilities.hideKeyboard(getCurrentFocus());
                    } else if(success) {
                        Toast.makeText(WorkspaceAddMembersActivity.this, "added " + user.getFirstname() + " " + user.getLastname(), Toast.LENGTH_SHORT).show();
                        Utilities.hideKeyboard(getCurrentFocus());
                        WorkspaceAddMembersActivity.this.setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public int optForSearchUser(UserDB user) {
        if (mOnlyDisplay) {
            return WorkspaceMemberSearchViewAdapter.DEFAULT_NO_ICON;
        } else {
            if (collection.isMember(user)) {
                return WorkspaceMemberSearchViewAdapter.DELETE_USER_ICON;
            } else {
                return WorkspaceMemberSearchViewAdapter.ADD_USER_ICON;
            }
        }
    }

    @Override
    public void cancelSearch() {
    }
}
