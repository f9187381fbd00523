/*
 * Hosts a message search fragment for one group, whose id arrives in the intent extra
 * com.syvavia.eko.GROUP_ID. On first creation it adds a new fragment. After recreation it reuses
 * the fragment the fragment manager restored and gives it the group and this delegate again. It
 * closes itself when the fragment cancels the search.
 */
package com.syvavia.eko.Activities;

import android.os.Bundle;

import com.syvavia.Models.Group;
import com.syvavia.eko.Fragments.MessageSearchWorkSpaceFragment;
import com.syvavia.eko.R;
import com.syvavia.realm.GroupDBGetter;

public class SearchWorkSpaceActivity extends BaseActivity
		implements MessageSearchWorkSpaceFragment.OnSearchResultDelegate {

	private Group group;
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null state means a fresh launch; otherwise the fragment manager has already restored
		// the fragment into the container, and adding another would stack a second copy.
		if (null == savedInstanceState) {
			initialize();
		} else {
			groupId = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");
			group = new Group(getRealm(), GroupDBGetter.with()._idEqualTo(groupId).get());
			setContentView(R.layout.activity_search_workspace);
			Object restored = getSupportFragmentManager().findFragmentById(R.id.container);
			// Reapplies the freshly looked-up group and this activity as delegate to the restored
			// fragment, as initialize does for a new one.
			if (restored instanceof MessageSearchWorkSpaceFragment) {
				((MessageSearchWorkSpaceFragment) restored).setGroup(group);
				((MessageSearchWorkSpaceFragment) restored).setDelegate(this);
			}
		}
	}

	private void initialize() {
		groupId = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");
		group = new Group(getRealm(), GroupDBGetter.with()._idEqualTo(groupId).get());
		setContentView(R.layout.activity_search_workspace);
		MessageSearchWorkSpaceFragment searchFragment = MessageSearchWorkSpaceFragment.newInstance();
		searchFragment.setGroup(group);
		searchFragment.setDelegate(this);
		getSupportFragmentManager().beginTransaction().add(R.id.container, searchFragment).commit();
	}

	private void searchWorkspace() {
		MessageSearchWorkSpaceFragment searchFragment = MessageSearchWorkSpaceFragment.newInstance();
		searchFragment.setGroup(group);
		searchFragment.setDelegate(this);
		getSupportFragmentManager().beginTransaction().add(R.id.container, searchFragment).commit();
	}

	private void searchMember() {
		MessageSearchWorkSpaceFragment searchFragment = MessageSearchWorkSpaceFragment.newInstance();
		searchFragment.setGroup(group);
		searchFragment.setDelegate(this);
		getSupportFragmentManager().beginTransaction().add(R.id.container, searchFragment).commit();
	}

	/**
	 * Closes the whole screen when the fragment reports that the search was cancelled.
	 */
	@Override
	public void cancelSearch() {
		finish();
	}
}
