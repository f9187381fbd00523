/*
 * Lists the user's favourite contacts through a NewPeopleAdapter in CONTACT_FAVOURITES mode,
 * backed by a UserCollection that loads users page by page. onActivityCreated creates the
 * collection and adapter. onStart registers for QueryState events, loads the first data and hooks
 * up the icon listener, and onStop undoes the registration and cleans up the collection. Scrolling
 * to the end asks the collection for more users, a row tap opens that user's profile and a star
 * tap toggles the contact.
 */
package com.syvavia.People;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.syvavia.App.Analytics;
import com.syvavia.App.EkoFragment;
import com.syvavia.Collections.UserCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.Utilities;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PeopleFavouritesFragment extends EkoFragment implements HomeActivity2.OnTabReselectListener, HomeActivity2.OnTabSelectedListener, PeopleAdapter
		.IconClickListener {

    private static final String SCREEN_LABEL = "People";
    private NewPeopleAdapter adapter;
    private UserCollection collection;
    private StickyListHeadersListView listView;
    private volatile boolean showingFilteredResults = false;
    private boolean stopped;



	public PeopleFavouritesFragment() {
	}

	public static PeopleFavouritesFragment newInstance() {
		PeopleFavouritesFragment peopleFavouritesFragment = new PeopleFavouritesFragment();
		Bundle args = new Bundle();
        peopleFavouritesFragment.setArguments(args);
		return peopleFavouritesFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_people, container, false);

		listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
		listView.setAreHeadersSticky(false);

		// The footer is added as not selectable, so a tap on it never reaches the row click
		// handler.
		View footer = inflater.inflate(R.layout.footer_progress, null, false);
		listView.addFooterView(footer, null, false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				// Reads the id that the adapter stores on each row as its view tag.
				String userId = (String) view.getTag(R.integer.people_view_user_id);
				NewUserProfileActivity.startInstance(getActivity(), userId);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Hides the keyboard on any change of scroll state.
				Utilities.hideKeyboard(getView());
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads more once the last item is visible: a first visible item of 10 with 5
				// visible and 15 in total gives 10 + 5 = 15. Paging stops while filtered results
				// are shown.
				if (!showingFilteredResults && visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
					collection.loadMoreUsers();
				}
			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here, before onStart, which uses both collection and adapter.
		collection = new UserCollection();
		adapter = new NewPeopleAdapter(getActivity(), getRealm(), collection, NewPeopleAdapter.CONTACT_FAVOURITES, false);
		listView.setAdapter(adapter);
	}

	// //////////////////////////LifeCycle Region/////////////////////////////////////////////////////


	@Override
	public void onStart() {
		super.onStart();
		collection.queryStateEventBus.register(this);
		// Loads the first data into this fragment's Realm each time the fragment starts.
		collection.setupAndLoadInitialData(getRealm());
		adapter.setIconClickListener(this);
        stopped = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Utilities.hideKeyboard(getView());
		refreshView();
	}

	@Override
	public void onStop() {
		super.onStop();
		collection.queryStateEventBus.unregister(this);
		// Cleanup pairs with setupAndLoadInitialData in onStart, so each start begins a fresh
		// load.
		collection.cleanUp();
		stopped = true;
	}

	/**
	 * Receives QueryState events from the collection's bus between onStart and onStop.
	 */
	public void onEventMainThread(QueryState state) {
		setFooter(state);
	}

	public void setFooter(QueryState state) {
		if (stopped) {
			return;
		}
	}

	public void refreshView() {
		if (!stopped && !showingFilteredResults) {
			Utilities.runOnUIThread(getActivity(), new Runnable() {
				@Override
				public void run() {
					// Passing null tells the adapter to leave any filter and redraw, as
					// OldPeopleAdapter's version of the call does.
					adapter.showFilteredResults(null);
				}
			});
		}
	}

	@Override
	public void onIconClick(String userId, View progress) {
		if (!TextUtils.isEmpty(userId)) {

			ContactsManager.toggleContact(userId, new CallbackWithError() {
				@Override
				public void run(boolean success, String errorMsg) {
					// Success, or a result arriving after onStop, clears the filter flag and
					// attempts a refresh. refreshView itself does nothing once stopped. Only a
					// failure while running shows the error dialog.
					if (success || stopped) {
						showingFilteredResults = false;
						refreshView();
					} else {
						ErrorDialogFragment.newInstance(errorMsg).show(getFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
					}
				}
			});
		}
	}


	// //////////////////HomeActivity2.OnTabReselectListener and HomeActivity2.OnTabSelectedListener implement////////////////////////////

	@Override
	public boolean onTabReselect() {
		// Scrolls back to the top when the tab is tapped again.
		listView.smoothScrollToPosition(0);
		return false;
	}

	@Override
	public void onTabSelect() {
        Analytics.getInstance().sendScreen(SCREEN_LABEL);
	}
}
