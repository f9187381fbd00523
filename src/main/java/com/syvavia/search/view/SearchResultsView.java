/*
 * A frame layout that shows search results for a query in a list, or shows an empty state when the
 * query is empty or nothing matches. Each constructor inflates the layout and binds the views
 * through initView, which starts the view in the empty state. setQuery lowercases the query and,
 * when it changes, swaps in a new list adapter and subscribes to that adapter's match count. The
 * count feeds setTotalMatching, which updates the count text and switches between the two layouts.
 * The request manager starts on attach and stops on detach, where the subscriptions are also
 * cleared; subclasses can replace the adapter and the empty-state texts.
 */
package com.syvavia.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.R;
import com.syvavia.search.adapter.MessageSearchRendererAdapter;
import com.syvavia.search.adapter.SearchRendererAdapter;
import com.syvavia.search.model.SearchMessageData;
import com.syvavia.search.renderer.SearchRenderer;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.octo.android.robospice.SpiceManager;
import com.pedrogomez.renderers.RendererBuilder;

import rx.subscriptions.CompositeSubscription;

public class SearchResultsView extends FrameLayout {

    @Bind(R.id.view_search_results_layout)
    View resultsLayout;
    @Bind(R.id.view_search_empty_layout)
    View emptyLayout;
    @Bind(R.id.view_search_empty_imageview)
    ImageView emptyImageView;
    @Bind(R.id.view_search_empty_textview)
    TextView emptyTextView;
    @Bind(R.id.view_search_results_count_textview)
    TextView resultsCountTextView;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Handed to every adapter this view builds; started in onAttachedToWindow and stopped in
     * onDetachedFromWindow.
     */
    private final SpiceManager manager = new SpiceManager(RpcService.class);
    /**
     * Holds the match-count subscription of the current adapter; cleared when the query changes
     * and on detach.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Stored lowercased; it stays null until the first setQuery call, and TextUtils.isEmpty treats
     * null as an empty query in setTotalMatching.
     */
    private String query;
    private final BaseObserver<Integer> totalMatchingObserver = new BaseObserver<Integer>() {
        @Override
        public void onNext(Integer totalMatching) {
            setTotalMatching(totalMatching);
        }
    };

    public SearchResultsView(Context context) {
        super(context);
        initView();
    }

    public SearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchResultsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_search_results, this);
        // Binding must follow the inflate, because the looked-up ids exist only in the inflated
        // layout.
        ButterKnife.bind(this);

        // Initialize the recycler view with a linear layout manager by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Runs while query is still null, so the view starts with the empty layout, the image and
        // the default text.
        setTotalMatching(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        manager.start(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guards against stopping a manager that was never started.
        if (manager.isStarted()) {
            manager.shouldStop();
        }

        // Unsubscribe all subscriptions
        subscriptions.clear();
    }

    /**
     * Subclasses can override this to show other kinds of results; the adapter receives the shared
     * request manager and the current lowercased query.
     */
    protected SearchRendererAdapter<?> newRendererAdapter(SpiceManager manager, String query) {
        RendererBuilder<SearchMessageData> rendererBuilder = new RendererBuilder<>(new SearchRenderer());
        return new MessageSearchRendererAdapter(manager, rendererBuilder, query);
    }

    public final void setQuery(String newQuery) {
        // Null is treated as an empty query, and case is ignored, so "Cat" and "cat" count as the
        // same query and do not rebuild the adapter.
        String lowerQuery = Strings.nullToEmpty(newQuery).toLowerCase();
        if (!Objects.equal(query, lowerQuery)) {
            // Dropping the old subscription first keeps counts from the replaced adapter from
            // reaching setTotalMatching.
            subscriptions.clear();

            query = lowerQuery;
            SearchRendererAdapter<?> adapter = newRendererAdapter(manager, query);
            subscriptions.add(adapter.totalMatching()
                                     .subscribe(totalMatchingObserver));
            recyclerView.setAdapter(adapter);
        }

        // Special case, when query is empty, a default view will be displayed
        if (TextUtils.isEmpty(query)) {
            // Runs even when the query is unchanged, forcing the default empty view; any later
            // count still keeps the empty state, because setTotalMatching checks the query first.
            setTotalMatching(0);
        }
    }

    protected CharSequence getDefaultEmptyQueryText(Context context) {
        return "You can search here!";
    }

    protected CharSequence getNoResultsText(Context context, String query) {
        return context.getString(R.string.general_no_results_found, query);
    }

    /**
     * The count text is updated every time, even while it is hidden. An empty query takes
     * priority: with query "" and 5 matches, the image and default text show; with query "cat" and
     * 0 matches, the image hides and the no-results text names the query.
     */
    protected void setTotalMatching(int totalMatching) {
        Context context = getContext();

        resultsCountTextView.setText(context.getString(R.string.home_search_results_x, totalMatching));

        boolean emptyQuery = TextUtils.isEmpty(query);
        // Negative counts are treated like zero.
        boolean zeroMatches = totalMatching <= 0;

        boolean showEmptyView = emptyQuery || zeroMatches;
        emptyLayout.setVisibility(showEmptyView ? VISIBLE : GONE);
        resultsLayout.setVisibility(showEmptyView ? GONE : VISIBLE);

        if (emptyQuery) {
            // Show the empty image view and fill with empty query text
            emptyImageView.setVisibility(VISIBLE);

            emptyTextView.setText(getDefaultEmptyQueryText(context));
        } else if (zeroMatches) {
            // Hide the empty image and display no results found for text
            emptyImageView.setVisibility(GONE);

            emptyTextView.setText(getNoResultsText(context, query));
        }
    }
}
