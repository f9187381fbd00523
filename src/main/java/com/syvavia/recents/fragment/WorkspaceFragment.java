/*
 * Shows the workspace chat list with a theme-tinted create button and a toolbar menu for
 * notification settings and search. The group list is reloaded from the server on each resume,
 * after any activity started from this fragment returns a result, and on each session-connected
 * event that arrives while the fragment is resumed. The event bus registration is made in onResume
 * and removed in onPause. The search item is held as an Optional because the menu and onResume can
 * come in either order, and both paths call updateSearch.
 */
package com.syvavia.recents.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.GroupType;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Activities.BlockNotificationActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.NotificationsUtils;
import com.syvavia.eko.intent.NewWorkspaceStep1Intent;
import com.syvavia.eko.intent.OpenNotificationIntent;
import com.syvavia.recents.model.RecentGroupTypes;
import com.syvavia.recents.request.GetAllNetworkGroupsRequest;
import com.syvavia.recents.view.ChatListView;
import com.syvavia.search.intent.HomeSearchIntent;
import com.google.common.base.Optional;
import com.octo.android.robospice.SpiceManager;

import java.util.Arrays;
import java.util.List;

public class WorkspaceFragment extends EkoFragment
{
	private static final List<Integer> WORKSPACE_GROUPS_LIST = Arrays.asList(GroupType.Private, GroupType.Network, GroupType.Tutorial, GroupType.PublicWorkspace);

	@Bind(R.id.workspace_listview) ChatListView workspaceListView;
	@Bind(R.id.workspace_fab) FloatingActionButton createButton;

	/**
	 * Absent until onCreateOptionsMenu runs, and still absent if the inflated menu has no search
	 * item.
	 */
	private Optional<MenuItem> searchMenu = Optional.absent();

	@Override
	protected boolean hasOptionMenu()
	{
		return true;
	}

	@Override
	protected int getFragmentLayoutRes()
	{
		return R.layout.fragment_workspace;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The list reads from this fragment's Realm and is limited to the workspace kind of recent
		// groups.
		workspaceListView.setup(getRealm(), RecentGroupTypes.WORKSPACE);
		createButton.setBackgroundTintList(ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// This registration is paired with the unregister in onPause, so onEventMainThread only
		// reloads while the fragment is resumed.
		SessionConnectedEventBus.getInstance().register(this);
		// Reloads on every resume, so returning to this tab always requests a fresh group list.
		loadAllNetworkGroups();

		updateSearch();
	}

	/**
	 * Hides the search item when home search is disabled for the network. It does nothing until
	 * the menu exists.
	 */
	private void updateSearch() {
		if(searchMenu.isPresent()) {
			searchMenu.get().setVisible(!CustomNetworkValues.isHomeSearchDisabled());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_recent, menu);


		((HomeActivity2) getActivity()).colorizeIcons();

		searchMenu = Optional.fromNullable(menu.findItem(R.id.action_home_search));

		// The menu can be created after onResume has run, so visibility is applied here as well.
		updateSearch();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Starts as true, so only ids this method does not recognise fall through to the
		// superclass result.
		boolean handled = true;

		final int id = item.getItemId();
		final FragmentActivity activity = getActivity();

		if (R.id.action_notification_setting == id) {
			// If notifications are on, the settings screen opens directly. If they are off, the
			// blocking screen is started through the activity, so its result reaches HomeActivity2
			// under REQ_SETTING_NOTIFICATION rather than this fragment.
			if (NotificationsUtils.isNotificationEnabled(activity)) {
				final Intent intent = new OpenNotificationIntent(activity);
				activity.startActivity(intent);
			} else {
				final Intent intent = new Intent(activity, BlockNotificationActivity.class);
				activity.startActivityForResult(intent, HomeActivity2.REQ_SETTING_NOTIFICATION);
			}
		} else if (R.id.action_home_search == id) {
			startActivity(new HomeSearchIntent(activity));
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		SessionConnectedEventBus.getInstance().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		// The request code and result code are not checked. Any returning activity, including the
		// create flow started with code 0, triggers a reload.
		super.onActivityResult(requestCode, resultCode, data);

		loadAllNetworkGroups();
	}

	@OnClick(R.id.workspace_fab)
	public void onCreateWorkspace() {
		final Intent intent = new NewWorkspaceStep1Intent(getActivity());
		// Starting the flow from the fragment routes its result back to onActivityResult, which
		// then refreshes the list.
		startActivityForResult(intent, 0);
	}

	private void loadAllNetworkGroups()
	{
		// Each load builds a new SpiceManager bound to RpcService and passes it to
		// initSpiceManager before the request runs.
		final SpiceManager manager = new SpiceManager(RpcService.class);
		RoboSpice.with(initSpiceManager(manager)).execute(GetAllNetworkGroupsRequest.create());
	}

	/**
	 * Called through the event bus registration, so the groups are fetched again whenever a
	 * session reconnects.
	 */
	public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent e) {
		loadAllNetworkGroups();
	}
}
