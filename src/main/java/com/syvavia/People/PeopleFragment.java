/*
 * Shows the directory of people as a paged list inside a home tab and lets the user toggle people
 * as contacts. onCreateView builds the list, then onActivityCreated creates a UserCollection and a
 * NewPeopleAdapter over it. onStart registers for the collection's QueryState events and starts
 * loading, and onStop undoes both and sets the stopped flag. Scrolling to the last row asks the
 * collection for more users, and the footer spinner follows the QueryState events. The stopped
 * flag keeps callbacks that arrive after onStop from touching the views.
 */
package com.syvavia.People;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.syvavia.App.Analytics;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Collections.UserCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.AccountDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.realm.AccountDBGetter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public class PeopleFragment extends ContactsFragment implements
  HomeActivity2.OnTabReselectListener,
  HomeActivity2.OnTabSelectedListener,
  PeopleAdapter.IconClickListener {

  private static final String TAG = "PEOPLE_FRAGMENT";
  private static final String ENABLE_SEARCH = "enable_search";
  private static final String SCREEN_LABEL = "People";

  /**
   * Both URLs are built once, when the class loads, from the host returned by CustomNetworkValues.
   */
  public static final String  INVITE_URL      = CustomNetworkValues.HTTPServerHost() + CustomNetworkValues.inviteUrl();
  public static final String  INVITE_DONE_URL = CustomNetworkValues.HTTPServerHost() + "/invite/done";

  private StickyListHeadersListView listView;
  private PeopleAdapter adapter;

  private ProgressBar progressBar;

  private UserCollection collection;

  /**
   * While true, scrolling no longer pages in more users and refreshView does nothing.
   */
  private volatile boolean showingFilteredResults = false;

  /**
   * False between onStart and onStop; setFooter, refreshView and the toggle error dialog all check
   * it, so events arriving after onStop leave the stopped UI alone.
   */
  private boolean stopped;

  /**
   * Creates an instance of the fragment. If enableSearch is false, the search
   * icon on the actionbar will not be shown for this fragment.
   *
   * @param enableSearch set to false if search icon is not to be shown
   * @return the PeopleFragment
   */
  public static PeopleFragment newInstance(boolean enableSearch) {
    // The flag goes into the arguments Bundle because Android keeps fragment arguments when it
    // recreates a fragment; onCreateView reads it back from there.
    PeopleFragment fragment = new PeopleFragment();
    Bundle args = new Bundle();
    args.putBoolean(ENABLE_SEARCH, enableSearch);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_people, container, false);

    // getArguments() is null for a fragment built without newInstance, so this line requires that
    // factory.
    if (!getArguments().getBoolean(ENABLE_SEARCH)) {
      disableSearch();
    }

    listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
    // Headers scroll away with their rows instead of pinning to the top.
    listView.setAreHeadersSticky(false);

    View footer = inflater.inflate(R.layout.footer_progress, null, false);
    progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
    // The footer is added as not selectable, so taps on the spinner row are not treated as item
    // clicks.
    listView.addFooterView(footer, null, false);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The user id is read from a tag the adapter puts on each bound row view under this key,
        // not from pos.
        String userId = (String) view.getTag(R.integer.people_view_user_id);
        NewUserProfileActivity.startInstance(getActivity(), userId);
      }
    });

    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        Utilities.hideKeyboard(PeopleFragment.this.getView());
      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (showingFilteredResults) {
          return;
        }

        // Example: rows 10 to 17 visible out of 18 give 10 + 8 == 18, so the next page is
        // requested.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
          collection.loadMoreUsers();
        }
      }
    });

    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Collection and adapter are created here, after onCreateView has made listView and before
    // onStart uses the collection.
    collection = new UserCollection();
    adapter = new NewPeopleAdapter(getActivity(), getRealm(), collection, NewPeopleAdapter.CONTACT_ALL);
    listView.setAdapter(adapter);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration is undone in onStop, so each start and stop pair subscribes exactly once.
    collection.queryStateEventBus.register(this);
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
    // Pairs with setupAndLoadInitialData in onStart; the next onStart loads again with the
    // fragment's current realm.
    collection.cleanUp();
    stopped = true;
  }

  public void onEventMainThread(QueryState state) {
    setFooter(state);
  }

  public void setFooter(QueryState state) {
    if (!stopped) {
      // Only the Querying state shows the spinner; every other state hides it.
      progressBar.setVisibility(state == QueryState.Querying ? View.VISIBLE : View.GONE);
    }
  }

  public void refreshView() {
    if (!stopped && !showingFilteredResults) {
      // The adapter update is posted through Utilities.runOnUIThread with the activity, since the
      // toggle callback calls this method as well as onResume.
      Utilities.runOnUIThread(getActivity(), new Runnable() {
        @Override
        public void run() {
          adapter.showFilteredResults(null);
        }
      });
    }
  }

  @Override
  public void onIconClick(String userId, final View progressBarContainer) {
    if (TextUtils.isEmpty(userId)) {
      return;
    }

    AccountDB accountDB = AccountDBGetter.with().first().get();
    // Nothing happens without a stored account that has a user, or when the tapped row is the
    // signed-in user, so a user cannot toggle themselves as a contact.
    if(accountDB == null || accountDB.getUser() == null || userId.equals(accountDB.getUser().get_id())) {
      return;
    }

    ContactsManager.toggleContact(userId, new CallbackWithError() {
      @Override
      public void run(boolean success, String error) {
        // A failure after onStop falls into the else branch, where refreshView does nothing
        // because stopped is true.
        if (!success && !stopped) {
          ErrorDialogFragment.newInstance(error).show(getFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
        }
        else {
          Timber.d("PeopleFragment %s", success);
          refreshView();
        }
      }
    });
  }

  @Override
  public boolean onTabReselect() {
    // Reselecting the tab scrolls the list back to its first row.
    listView.smoothScrollToPosition(0);
    return false;
  }

  @Override
  public void onTabSelect() {
    Analytics.getInstance().sendScreen(SCREEN_LABEL);
  }
}
