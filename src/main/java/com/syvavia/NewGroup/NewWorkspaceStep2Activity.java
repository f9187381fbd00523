package com.syvavia.NewGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.Group.GroupViewController;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.NewWorkspaceStep2Intent;

/**
 * Second step of workspace creation. It reuses the new-group screen with group data fields hidden,
 * taking the name and image id from step 1's intent.
 */
public class NewWorkspaceStep2Activity extends NewGroupActivity {

	@Bind(R.id.groupDataContainer)
	View mGroupDataView;

	@Bind(R.id.createText)
	TextView mCreateTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		mGroupDataView.setVisibility(View.GONE);
		mCreateTextView.setText(R.string.general_create_group);
	}

	@Override
	protected NewGroupPeopleAdapter.ReachabilityPermission getReachabilityPermission() {
		// Only users reachable for team membership are shown as reachable.
		return NewGroupPeopleAdapter.ReachabilityPermission.Team;
	}

	@Override
	protected String createGroupName() {
		return null;  // Will set the name when create is clicked
	}

	@OnClick(R.id.create)
	public void onCreateWorkspace() {
		// At least one member must be selected; the error is shown on the search bar.
		if (selectedUsers.size() == 0)
			searchBar.setError(getString(R.string.general_empty_error));
		else {
			// Grab data from intent
			Intent i = getIntent();
			String name = NewWorkspaceStep2Intent.getName(i);
			String imageId = NewWorkspaceStep2Intent.getImageId(i);

			showProgressBar(true);

			GroupViewController.createGroup(getRealm(), getGroupType(), name, getSelectedUsers(), imageId, false, new GroupViewController.CallbackWithErrorAndGroupId() {
				@Override
				public void run(boolean success, String error, String groupId) {
					// On failure, the dialog is shown and the progress bar is reset; while stopped,
					// the dialog is added allowing state loss so it appears on return.
					if (!success) {
						if (!stopped) {
							ErrorDialogFragment
									.newInstance(error)
									.show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
						}
						else {
							getSupportFragmentManager().beginTransaction()
									.add(ErrorDialogFragment.newInstance(error), "com.syvavia.eko.ERROR_DIALOG")
									.commitAllowingStateLoss();
						}

						showProgressBar(false);
					}
					else {
						// RESULT_OK tells step 1 to finish, so back from the group does not return
						// to step 1.
						setResult(RESULT_OK);
						navigateToGroup(groupId);
					}
				}
			});
		}
	}

}
