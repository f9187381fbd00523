/*
 * Runs a member picker over a list. It first shows every contact from a paged UserCollection. Once
 * the search text is longer than one character, it swaps in the search adapter and fills it from
 * an asynchronous UserSearchResults query. Row taps and icon actions from either adapter go to the
 * OnSearchUserSelectListener delegate and then clear the text, which brings back all contacts.
 * setDelegate and setRequestFocusOnCreate must be called before the view is created, because
 * onCreateView, onViewCreated and onResume read them.
 */
package com.syvavia.Group.Users;

import android.os.Bundle;
import android.text.Editable;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.App.EkoListFragment;
import com.syvavia.Collections.UserCollection;
import com.syvavia.Collections.UserSearchResults;
import com.syvavia.Models.UserDB;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;
import com.google.common.base.Optional;

import java.util.List;

public class WorkspaceMemberSearchFragment extends EkoListFragment implements
        WorkspaceMemberSearchViewAdapter.IconClickListener,
        WorkspaceAllContactsAdapter.IconClickListener,
        AbsListView.OnScrollListener
{


    /**
     * Implemented by the host. The search adapter uses the value from optForSearchUser as a list
     * view type, so it must be one of that adapter's constants, 0 to 2. The select methods receive
     * row taps and icon actions.
     */
    public interface OnSearchUserSelectListener
    {
        int optForSearchUser(UserDB user);
        void selectSearchUser(UserDB user);
        void selectSearchUserOpt(UserDB user);
        void cancelSearch();
    }

    private static final String TAG = WorkspaceMemberSearchFragment.class.getSimpleName();

    @Bind(R.id.searchBar) EditText searchBar;
    @Bind(R.id.progressBar) View progressBar;
    @Bind(R.id.clearSearch) ImageView clearSearch;
    @Bind(R.id.backSearch) ImageView backSearch;

    protected WorkspaceMemberSearchViewAdapter adapter;
    protected WorkspaceAllContactsAdapter contactsAdapter;

    protected OnSearchUserSelectListener selectUserDelegate;

    private UserCollection collection;

    private boolean alreadyChangedBackground;

    private UserSearchResults userSearchResults;

    /**
     * Read in onCreateView and onResume, so it only takes effect if it is set before the view is
     * created.
     */
    private boolean requestFocusOnCreate;

    public void setDelegate(OnSearchUserSelectListener delegate)
    {
        this.selectUserDelegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_network_user_search, container, false);
        ButterKnife.bind(this, rootView);

        if(requestFocusOnCreate) {
            searchBar.requestFocus();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // sets up the contacts collection
        collection = new UserCollection();
        // Built before onActivityCreated runs, because populateAllUsers hands this collection to
        // the contacts adapter and onScroll pages it.
        collection.setupAndLoadInitialData(getRealm());
        adapter = new WorkspaceMemberSearchViewAdapter(getActivity());
        setListAdapter(adapter);
        addSearchBarListener();
        adapter.setIconClickListener(this);
        // The delegate becomes the icon provider only here, so a delegate set later never reaches
        // this adapter.
        adapter.setOptProvider(selectUserDelegate);
        getListView().setOnScrollListener(this);
        colorize();
    }

    private void colorize() {
        Colorizer.apply(ColorType.ACTION_COLOR).toColorFilter().on(backSearch, clearSearch);
    }

    @OnClick(R.id.clearSearch)
    public void didClickClearSearch() {
        clearSearch();
    }

    @OnClick(R.id.backSearch)
    public void didClickBackSearch() {
        Utilities.hideKeyboard(getView());
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The search helper must exist before the first keystroke reaches searchForUsers; the list
        // starts on the contacts adapter.
        userSearchResults = new UserSearchResults(getRealm());
        populateAllUsers();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        if (requestFocusOnCreate)
            Utilities.showKeyboard(searchBar);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        collection.cleanUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Utilities.hideKeyboard(getView());
        // Unbinding nulls the bound view fields through the ViewBinder, so no view field may be
        // used after this.
        ButterKnife.unbind(this);
    }

    private void addSearchBarListener() {
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Runs on every edit, so each change that leaves two or more characters starts a
                // new search.
                searchForUsers(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button and its clear_word sibling always share visibility; both are
                // hidden while the field is empty.
                clearSearch.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                ((View) clearSearch.getParent()).findViewById(R.id.clear_word).setVisibility(clearSearch.getVisibility());

                // Emptying the field also hides any no-results text left by an earlier search.
                if (editable.length() == 0) {
                    alreadyChangedBackground = false;
                    if (getView() != null) {
                        TextView emptyView = (TextView) getView().findViewById(R.id.emptyView);
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else if (!alreadyChangedBackground) {
                    alreadyChangedBackground = true;
                }
            }
        });
    }

    private void clearSearch() {
        // Clearing fires the text watcher with empty text, which puts the contacts adapter back on
        // the list.
        searchBar.getText().clear();
        if (getView() != null) {
            TextView emptyView = (TextView) getView().findViewById(R.id.emptyView);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // Reads the item through the list itself, so the cast works whichever adapter is on
        // screen.
        UserDB user = (UserDB)l.getItemAtPosition(position);
        selectUserDelegate.selectSearchUser(user);

        adapter.notifyDataSetChanged();
        contactsAdapter.notifyDataSetChanged();
        // Clearing the text returns the list to all contacts, as every selection handler below
        // does.
        clearText();
    }

    @Override
    public void onIconClick(UserDB user)
    {
        selectUserDelegate.selectSearchUserOpt(user);
        adapter.notifyDataSetChanged();
        clearText();
    }

    @Override
    public void onUnactionableIconClick(UserDB user)
    {
        selectUserDelegate.selectSearchUser(user);
        adapter.notifyDataSetChanged();
        clearText();
    }

    @Override
    public void onContactIconClick(UserDB user)
    {
        selectUserDelegate.selectSearchUserOpt(user);
        contactsAdapter.notifyDataSetChanged();
        clearText();
    }

    @Override
    public void onContactUnactionableIconClick(UserDB user)
    {
        selectUserDelegate.selectSearchUser(user);
        contactsAdapter.notifyDataSetChanged();
        clearText();
    }

    public void setRequestFocusOnCreate(boolean requestFocusOnCreate)
    {
        this.requestFocusOnCreate = requestFocusOnCreate;
    }

    private void searchForUsers(String search) {
        // Text of zero or one character shows all contacts. For example, "a" keeps the contacts
        // list, while "ab" sets the search adapter and queries.
        if (search.length() <= 1) {
            populateAllUsers();
        } else {

            // gets user search results
            getListView().setAdapter(adapter);
            progressBar.setVisibility(View.VISIBLE);
            userSearchResults.search(search, new UserSearchResults.UserSearchResultCallback() {

                @Override
                public void onResult(String error, List<UserDB> results) {
                    // A non-empty error only logs and hides the progress view; the list keeps
                    // whatever it was showing.
                    if (!TextUtils.isEmpty(error)) {
                        Log.e(TAG, "ERROR searching users: " + error);
                        progressBar.setVisibility(View.GONE);
                    } else {

                        // display no results view if applicable
                        if (getView() != null) {
                            TextView emptyView = (TextView) getView().findViewById(R.id.emptyView);
                            if (emptyView != null) {
                                if (results.size() == 0) {
                                    // The message is formatted with the field's current text,
                                    // which can differ from the searched string if typing
                                    // continued.
                                    emptyView.setText(String.format(getString(R.string.general_no_results), searchBar.getText()));
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        }

                        // sets search results
                        adapter.setUsers(results);
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void populateAllUsers() {
        // A new contacts adapter is built on each call, over the same collection, so the pages
        // loaded so far are kept.
        contactsAdapter = new WorkspaceAllContactsAdapter(getActivity(), getRealm(), collection);
        contactsAdapter.setOptProvider(selectUserDelegate);
        contactsAdapter.setIconClickListener(this);
        getListView().setAdapter(contactsAdapter);
    }

    private void clearText() {
        searchBar.getText().clear();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        Utilities.hideKeyboard(getView());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Paging needs at least one visible row and a non-null collection.
        if(visibleItemCount > 0)
        {
            if (Optional.fromNullable(collection).isPresent())
            {
                // Loads more when the last visible row is the last item. For example, a first row
                // of 10 plus 8 visible rows equals a total of 18, so it loads. This runs whichever
                // adapter is showing, on every scroll callback while the end stays in view.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if(lastInScreen == totalItemCount)
                {
                    collection.loadMoreUsers();
                }
            }
        }
    }
}
