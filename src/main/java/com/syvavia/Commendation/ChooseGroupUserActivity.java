/*
 * Lets the user pick one member of a group to receive a commendation. It reads the group id from
 * its intent and loads that group's users into a search-only collection that drives the list
 * adapter. The list is filtered as the search text changes. Picking a row opens the commendation
 * screen with the chosen user's id, plus the thread id when one was passed in. The collection
 * reports query progress through setQueryState, which shows or hides the footer spinner.
 */
package com.syvavia.Commendation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.syvavia.App.Analytics;
import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Group.Users.GroupUserViewAdapter;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.realm.GroupDBGetter;

public class ChooseGroupUserActivity extends BaseActivity implements GroupUserCollection.GroupUserQueryStateDelegate {
    private GroupUserViewAdapter adapter;
    private GroupUserCollectionSearchOnlyGroup collection;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group_user);

        // ActionBar
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolBar);

        final ListView listView = (ListView) findViewById(R.id.listView);

        // The footer is added as not selectable, so taps on it never reach the item click
        // listener.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_progress, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
        listView.addFooterView(footerView, null, false);

        collection = new GroupUserCollectionSearchOnlyGroup();
        // progressBar is assigned above before this delegate is set, because setQueryState uses
        // it.
        collection.setQueryStateDelegate(this);
        // Looks up the group by the id passed in the launching intent.
        collection.setupAndLoadInitialDataForGroup(GroupDBGetter.with()._idEqualTo(getIntent().getStringExtra("com.syvavia.eko.GROUP_ID")).get(getRealm()));

        adapter = new GroupUserViewAdapter(ChooseGroupUserActivity.this);
        adapter.setOnlyDisplay(true);
        adapter.setCollection(collection);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter supplies UserDB items for every selectable row, so the cast holds.
                UserDB commendeeUser = (UserDB) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(ChooseGroupUserActivity.this, CommendationActivity.class);
                intent.putExtra("com.syvavia.eko.USER_ID", commendeeUser.get_id());

                // The thread id is forwarded only when this screen was started with one.
                String threadId = ChooseGroupUserActivity.this.getIntent().getStringExtra("com.syvavia.eko.THREAD_ID");
                if(threadId != null) {
                    intent.putExtra("com.syvavia.eko.THREAD_ID", threadId);
                }
                startActivity(intent);
                Analytics.getInstance().sendEvent(getString(R.string.commendation_user_selected));
            }
        });

        final EditText searchBar = (EditText)findViewById(R.id.searchBar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends the full current text, not just the typed characters.
                collection.search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        View searchBarContainer = findViewById(R.id.searchBarContainer);
        searchBarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.requestFocus();
                Utilities.showKeyboard(searchBar);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both cleanUp calls run on destroy, so neither the adapter nor the collection keeps
        // working for a closed screen.
        adapter.cleanUp();
        collection.cleanUp();
    }

    @Override
    public void onBackPressed() {
        // The home button also routes here, so both ways out log the cancellation.
        super.onBackPressed();
        // track
        Analytics.getInstance().sendEvent(getString(R.string.thread_commendation_cancelled));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setQueryState(QueryState queryState) {
        // Any state other than Querying hides the spinner, including NoItems and NoMoreOldItems.
        if(queryState == QueryState.Querying) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
