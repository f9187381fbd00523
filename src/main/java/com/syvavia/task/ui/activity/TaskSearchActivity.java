/*
 * Runs a task search. Query text typed into the SearchActivity base is forwarded to a
 * SearchTaskRecyclerView, which reports back through three SearchResultListener callbacks that
 * decide what the empty-state area shows. The list receives its Realm instance and request manager
 * in onStart.
 */
package com.syvavia.task.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.common.service.RpcService;
import com.syvavia.eko.R;
import com.syvavia.search.view.SearchActivity;
import com.syvavia.task.ui.SearchTaskRecyclerView;
import com.octo.android.robospice.SpiceManager;

public class TaskSearchActivity extends SearchActivity implements SearchTaskRecyclerView.SearchResultListener {

    @Bind(R.id.task_recyclerview)
    SearchTaskRecyclerView taskRecyclerView;

    @Bind(R.id.view_search_empty_layout)
    View emptyLayout;

    @Bind(R.id.view_search_empty_imageview)
    ImageView emptyImageView;

    @Bind(R.id.view_search_empty_textview)
    TextView emptyTextView;

    private final SpiceManager spiceManager = new SpiceManager(RpcService.class);

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_task_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so the list is given the Realm and SpiceManager again each
        // time the activity comes back.
        initSpiceManager(spiceManager);

        taskRecyclerView.init(getRealm(), spiceManager);
        taskRecyclerView.setSearchResultListener(this);
    }

    @Override
    protected void onQueryTextChange(String query) {
        taskRecyclerView.onSearchTextChanged(query);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSearchFound() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSearchEmpty() {
        // A query with no matches shows the image and a fixed prompt.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImageView.setVisibility(View.VISIBLE);
        emptyTextView.setText(R.string.task_search_empty_query);
    }

    @Override
    public void onSearchError(String query) {
        // An error hides the image and passes the failed query as the format argument of the
        // no-results message.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImageView.setVisibility(View.GONE);
        emptyTextView.setText(getString(R.string.general_no_results_found, query));
    }
}
