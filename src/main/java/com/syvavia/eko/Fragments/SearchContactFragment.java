/*
 * Shows a contact search screen: typing two or more characters into the search bar runs a user
 * search, and its matches are shown in the list, while shorter text clears the results and dims
 * the background. The search bar's text watcher is attached only between onResume and onPause. The
 * user collection, its query-state bus and the icon listener are set up in onStart and released in
 * onStop. A stopped flag set by those two methods keeps late callbacks from showing dialogs or
 * toggling the progress bar. Tapping a row opens that user's profile, and tapping a row's icon
 * toggles that user as a contact.
 */
package com.syvavia.eko.Fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.App.EkoListFragment;
import com.syvavia.Collections.MessageSearchResults;
import com.syvavia.Collections.UserCollection;
import com.syvavia.Collections.UserSearchResults;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.UserDB;
import com.syvavia.People.ContactsManager;
import com.syvavia.People.OldPeopleAdapter;
import com.syvavia.People.PeopleAdapter;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.BaseTextWatcher;
import com.syvavia.realm.AccountDBGetter;

import java.util.List;

public class SearchContactFragment extends EkoListFragment implements PeopleAdapter.IconClickListener {
    public static final String FRAGMENT_TAG = "com.syvavia.eko.SEARCH_CONTACT_FRAGMENT";
    private static final String TAG = "PEOPLE_FRAGMENT";

    /**
     * Backing data for the adapter: it is loaded in onStart, cleared in onStop, and paged further
     * by the scroll listener.
     */
    private UserCollection collection;
    /**
     * Starts true and gates the load-more check in onScroll, so more users are requested only
     * while this is false.
     */
    private volatile boolean showingFilteredResults = true;
    /**
     * Receives cancelSearch from the back button and from taps on the dimmed background; when it
     * is null, both taps do nothing.
     */
    private OnSearchResultDelegate delegate;

    // Search views
    private ImageView backSearch;
    private TextView emptyView;
    private ImageView searchBackground;
    private ImageView clearSearch;
    private View progressBar;

    protected EditText searchBar;
    /**
     * A new instance is made on every resume and cleaned up on every pause, so one exists only
     * while the fragment is resumed.
     */
    private MessageSearchResults searchController;
    private OldPeopleAdapter adapter;
    private UserSearchResults userSearchResults;

    /**
     * Set false in onStart and true in onStop; checked by the contact-toggle callback and by
     * setFooter so that neither touches the UI once stopped.
     */
    private boolean stopped;

    public void setDelegate(OnSearchResultDelegate delegate) {
        this.delegate = delegate;
    }

    public interface OnSearchResultDelegate {
        void cancelSearch();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data
        collection = new UserCollection();
        // The adapter reads from the same collection and Realm that the fragment uses, and
        // onDestroyView releases it through cleanUp.
        adapter = new OldPeopleAdapter(getActivity(), getRealm(), collection);

        // Search
        userSearchResults = new UserSearchResults(getRealm());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_user, container, false);

        // Search bar
        searchBar = (EditText) rootView.findViewById(R.id.searchBar);
        searchBar.setHint(R.string.contacts_search_place_holder);
        backSearch = (ImageView) rootView.findViewById(R.id.backSearch);
        backSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.cancelSearch();
                }
            }
        });

        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        searchBackground = (ImageView) rootView.findViewById(R.id.searchBackground);
        clearSearch = (ImageView) rootView.findViewById(R.id.clearSearch);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearch();
            }
        });
        progressBar = rootView.findViewById(R.id.progressBar);
        // Focus goes to the search bar when the view is built, and onResume then opens the
        // keyboard on it.
        searchBar.requestFocus();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utilities.showKeyboard(searchBar);
        // Dims the background only when the bar is empty, so resuming with leftover query text
        // keeps the opaque background.
        setBackgroundTransparent(searchBar.getText().length() == 0);
        searchController = new MessageSearchResults();
        // Adding the watcher here and removing it in onPause means that text changes made while
        // paused trigger no search.
        searchBar.addTextChangedListener(searchBarTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        searchBar.removeTextChangedListener(searchBarTextWatcher);
        searchController.cleanUp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.cleanUp();
    }

    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        // The user id comes from the row view's tag under the people_view_user_id key, not from
        // the position, so rows must carry that tag.
        String userId = (String) view.getTag(R.integer.people_view_user_id);
        NewUserProfileActivity.startInstance(getActivity(), userId);
    }

    /**
     * When show is true, the background is translucent and tapping it cancels the search through
     * the delegate. When it is false, the app background is drawn and the tap listener still
     * exists but does nothing.
     */
    private void setBackgroundTransparent(final boolean show) {

        searchBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (show && delegate != null) {
                    delegate.cancelSearch();
                }
            }
        });
        if (show) {
            searchBackground.setImageResource(R.color.dark_translucent);

        } else {
            searchBackground.setImageResource(R.color.app_bg);
        }

    }

    private void clearSearch() {
        searchBar.getText().clear();
    }

    private final TextWatcher searchBarTextWatcher = new BaseTextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {

            // The clear button and the clear_word view in the same parent are hidden together when
            // the text is empty.
            clearSearch.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            ((View) clearSearch.getParent()).findViewById(R.id.clear_word).setVisibility(clearSearch.getVisibility());

            // A query of zero or one character resets everything: it cancels any running search,
            // drops the filtered results, and detaches the list adapter. For example, typing "a"
            // clears the list, while "ab" starts a search.
            if (s.length() <= 1) {
                progressBar.setVisibility(View.GONE);
                adapter.showFilteredResults(null);
                userSearchResults.cancelSearch();
                emptyView.setVisibility(View.GONE);
                getListView().setAdapter(null);
                setBackgroundTransparent(true);

            } else {
                progressBar.setVisibility(View.VISIBLE);

                // The result arrives through the callback. An error only logs and hides the
                // spinner, leaving the previous results and background in place.
                userSearchResults.search(s.toString(), new UserSearchResults.UserSearchResultCallback() {
                    @Override
                    public void onResult(String error, List<UserDB> results) {
                        progressBar.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(error)) {
                            Log.e(TAG, "ERROR searching users: " + error);

                        } else {
                            setBackgroundTransparent(false);
                            adapter.showFilteredResults(results);

                            if (results.isEmpty()) {
                                // Uses the query text that was captured when this search started,
                                // and the view's context, which outlasts the fragment's attachment.
                                emptyView.setText(emptyView.getContext().getString(R.string.general_no_results_found, s));
                                emptyView.setVisibility(View.VISIBLE);

                            } else {
                                emptyView.setVisibility(View.GONE);
                                // The adapter is attached only while the fragment is resumed, so a
                                // result that lands after onPause updates the adapter data but
                                // does not rebind the list.
                                if (SearchContactFragment.this.isResumed())
                                    getListView().setAdapter(adapter);
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onIconClick(final String userId, View progress) {
        if (!TextUtils.isEmpty(userId)) {
            // The signed-in account is read so that a user cannot toggle themselves. Nothing
            // happens if the account or its user is missing.
            AccountDB accountDB = AccountDBGetter.with().first().get();

            if (accountDB != null && accountDB.getUser() != null
                    && !userId.equals(accountDB.getUser().get_id())) {

                ContactsManager.toggleContact(userId, new CallbackWithError() {
                    @Override
                    public void run(boolean success, String errorMessage) {
                        if (!success && !stopped) {
                            ErrorDialogFragment.newInstance(errorMessage).show(
                                    getFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
                        }
                        // The adapter is refreshed on both success and failure, so the icon
                        // redraws from whatever the contact state now is.
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start builds a fresh search helper, which replaces the one made in
        // onActivityCreated.
        userSearchResults = new UserSearchResults(getRealm());
        collection.queryStateEventBus.register(this);
        collection.setupAndLoadInitialData(getRealm());
        adapter.setIconClickListener(this);
        stopped = false;
        // The scroll listener is installed on every start, and each call replaces the previous
        // one.
        setLoadMore();
    }

    @Override
    public void onStop() {
        super.onStop();
        collection.queryStateEventBus.unregister(this);
        collection.cleanUp();
        stopped = true;
    }

    /**
     * Handler for QueryState events posted on the collection's bus, which is registered in onStart
     * and unregistered in onStop.
     */
    public void onEventMainThread(QueryState state) {
        setFooter(state);
    }

    public void setFooter(QueryState state) {

        if (!stopped) {
            // The spinner follows query state only while the list has an adapter, so it is not
            // shown for paging while the search results are cleared.
            if (getListView().getAdapter() != null) {
                progressBar.setVisibility(state == QueryState.Querying ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setLoadMore() {
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any change in scroll state, including the start of a drag, hides the keyboard.
                Utilities.hideKeyboard(getView());
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // This fires when the last item is visible, that is, when the first visible index
                // plus the visible count reaches the total. For example, 10 + 5 == 15 triggers a
                // load. The visibleItemCount > 0 check keeps an empty or unmeasured list from
                // firing it.
                if (!showingFilteredResults && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    collection.loadMoreUsers();
                }
            }
        });
    }
}
