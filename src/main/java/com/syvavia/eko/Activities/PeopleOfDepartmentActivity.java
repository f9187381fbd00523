/*
 * Lists the people tagged with one department and lets the user search them, open a profile or
 * toggle a contact. The tag id and display name come from the launching intent. A UserCollection
 * loads the unfiltered rows page by page for the adapter, while UserSearchResults runs text
 * searches whose results replace the list until the query is cleared. The volatile
 * showingFilteredResults flag is shared by the search callbacks, the scroll listener and
 * refreshView, so paging and refreshes pause while a search is shown. onStart and onStop pair the
 * collection's event-bus registration, its setup and cleanup, and the stopped flag that the event,
 * footer, refresh and contact callbacks check.
 */
package com.syvavia.eko.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavia.Collections.UserCollection;
import com.syvavia.Collections.UserSearchResults;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.UserDB;
import com.syvavia.People.ContactsManager;
import com.syvavia.People.PeopleOfDepartmentAdapter;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.intent.OpenPeopleOfDepartmentsIntent;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public class PeopleOfDepartmentActivity extends BaseActivity implements PeopleOfDepartmentAdapter.IconClickListener {
    private static final String TAG = "PEOPLE_OF_DEPARTMENT_ACTIVITY";

    private String tagId;
    private String departmentsName;
    private Toolbar toolbar;
    private StickyListHeadersListView listView;
    private PeopleOfDepartmentAdapter peopleOfDepartmentAdapter;
    private TextView noResult;
    /**
     * True between onStop and the next onStart; callbacks that can arrive after the activity stops
     * check it before touching views or showing dialogs.
     */
    private boolean stopped;
    private UserCollection collection;
    private View header;
    private ProgressBar progressBar;
    /**
     * Created anew in each onStart, so the search bar's watcher depends on onStart having run
     * before any text is typed.
     */
    private UserSearchResults userSearchResults;
    /**
     * Set while search results replace the department list; volatile so a write made on one thread
     * is seen by readers on another.
     */
    private volatile boolean showingFilteredResults = false;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tagId = OpenPeopleOfDepartmentsIntent.getTagId(getIntent());
        departmentsName = OpenPeopleOfDepartmentsIntent.getDepartmentsName(getIntent());

        collection = new UserCollection();
        // Loads the first page here so the adapter has data when it is built; onStart calls this
        // again, so it also runs after each onStop cleanUp.
        collection.setupAndLoadInitialData(getRealm(), tagId);
        peopleOfDepartmentAdapter = new PeopleOfDepartmentAdapter(this, getRealm(), collection, tagId);

        setContentView(R.layout.activity_user_of_department);
        mEmptyView = (TextView) findViewById(R.id.emptyView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        // setTitle is overridden to also write to the toolbar, so it must come after toolbar is
        // looked up above.
        setTitle(departmentsName);

        // The search header is inflated without a parent and added to the list below as a
        // non-selectable header row.
        header = getLayoutInflater().inflate(R.layout.header_search_bar_people, null, false);
        final View searchBarAndInviteButton = header.findViewById(R.id.searchBarAndInviteButton);
        final View searchBarExpanded = header.findViewById(R.id.searchBarExpanded);
        final EditText searchBar = (EditText) header.findViewById(R.id.searchBar);
        searchBarAndInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBarExpanded.setVisibility(View.VISIBLE);
                searchBar.requestFocus();
                Utilities.showKeyboard(searchBar);
            }
        });

        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries of zero or one character clear filtering: typing "a" restores the full
                // department list and cancels any pending search, while "ab" starts a search
                // scoped to tagId.
                if (s.length() <= 1) {
                    showingFilteredResults = false;
                    peopleOfDepartmentAdapter.showFilteredResults(null);
                    userSearchResults.cancelSearch();
                    mEmptyView.setVisibility(View.INVISIBLE);
                } else {
                    userSearchResults.search(s.toString(), tagId, new UserSearchResults.UserSearchResultCallback() {
                        @Override
                        public void onResult(String errorString, final List<UserDB> results) {
                            // On an error the current list and empty view stay as they are; only
                            // the log records it.
                            if (!TextUtils.isEmpty(errorString)) {
                                Timber.e("%s ERROR searching users: %s", TAG, errorString);
                            } else {
                                // Set before the results reach the adapter, so scroll-triggered
                                // paging stops while filtered rows are shown.
                                showingFilteredResults = true;
                                peopleOfDepartmentAdapter.showFilteredResults(results);
                                if (results.isEmpty()) {
                                    mEmptyView.setText(getString(R.string.general_no_results_department));
                                    mEmptyView.setVisibility(View.VISIBLE);
                                } else {
                                    mEmptyView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                //This space is intentionally left blank
            }

            @Override
            public void afterTextChanged(final Editable s) {
                //This space is intentionally left blank
            }
        });

        final View clearSearch = header.findViewById(R.id.clearSearch);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                searchBar.getText().clear();
            }
        });

        final View cancelSearch = header.findViewById(R.id.cancelSearch);
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clearing the text fires the watcher above, which resets filtering before the bar
                // collapses and the list refreshes.
                searchBar.getText().clear();
                searchBarExpanded.setVisibility(View.GONE);
                refreshView();
            }
        });

        noResult = (TextView) findViewById(R.id.noResult);
        listView = (StickyListHeadersListView) findViewById(R.id.listView);
        listView.setAreHeadersSticky(false);

        // The false selectable flag keeps the search header from acting as a clickable list item.
        listView.addHeaderView(header, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int pos, final long id) {
                // The user id comes from a view tag keyed by R.integer.people_view_user_id, not
                // from pos, which also counts the header row.
                String userId = (String) view.getTag(R.integer.people_view_user_id);
                NewUserProfileActivity.startInstance(PeopleOfDepartmentActivity.this, userId);
            }
        });
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The footer holds the paging spinner that setFooter toggles from QueryState events.
        View footer = inflater.inflate(R.layout.footer_progress, null, false);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int i) {
                // Any change of scroll state, including the start of a drag, hides the soft
                // keyboard.
                Utilities.hideKeyboard(listView.getRootView());
            }

            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Loads the next page once the last row, counting header and footer, is on screen:
                // with firstVisibleItem 20 and 5 visible out of 25, 20 + 5 == 25 triggers a load.
                // This is skipped while search results are shown.
                if (!showingFilteredResults && visibleItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    collection.loadMoreUsersFromTagId(tagId);
                }
            }
        });

        listView.setAdapter(peopleOfDepartmentAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean retValue;
        // The toolbar's up arrow reports android.R.id.home; it cancels with RESULT_CANCELED and
        // then leaves as the back key would.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
            retValue = true;
            // exit the current Activity
        }
        else retValue = super.onOptionsItemSelected(item);
        return retValue;
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        toolbar.setTitle(title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        userSearchResults = new UserSearchResults(getRealm());
        // Registers before reloading so that QueryState events from the load that follows can
        // reach onEventMainThread.
        collection.queryStateEventBus.register(this);
        collection.setupAndLoadInitialData(getRealm(), tagId);
        peopleOfDepartmentAdapter.setIconClickListener(this);
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters first so no QueryState event is handled while the collection is cleaned up.
        collection.queryStateEventBus.unregister(this);
        collection.cleanUp();
        stopped = true;
    }

    @Override
    public void onIconClick(String userId) {
        // Null or empty ids are ignored.
        if (!TextUtils.isEmpty(userId)) {
            ContactsManager.toggleContact(userId, new CallbackWithError(){
                @Override
                public void run(boolean isSuccess, final String error) {
                    // A failure while running shows an error dialog. Success, or failure after
                    // onStop, goes to refreshView, which itself does nothing once stopped or while
                    // search results are shown.
                    if (!isSuccess && !stopped) {
                        ErrorDialogFragment.newInstance(error).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
                    } else {
                        refreshView();
                    }
                }
            });
        }
    }

    public void onEventMainThread(QueryState state) {
        Timber.d("state %s", state);
        if (!stopped) {
            setFooter(state);
            // The no-result text is decided only after a query stops running, so an empty list in
            // the middle of a load doesn't show it. The adapter count then picks GONE or VISIBLE.
            if ((state != QueryState.Querying)) {
                if (peopleOfDepartmentAdapter.getCount() > 0) {
                    noResult.setVisibility(View.GONE);
                } else {
                    noResult.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setFooter(QueryState state) {
        if (!stopped) {
            // The footer spinner shows only while the state is Querying.
            progressBar.setVisibility(state == QueryState.Querying ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshView() {
        // Passing null to showFilteredResults, as the search bar does for short queries, puts the
        // adapter back on the unfiltered department list.
        if (!stopped && !showingFilteredResults) {
            Utilities.runOnUIThread(this, new Runnable() {
                @Override
                public void run() {
                    peopleOfDepartmentAdapter.showFilteredResults(null);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows on every resume.
        if(peopleOfDepartmentAdapter != null){
            peopleOfDepartmentAdapter.notifyDataSetChanged();
        }
    }
}
