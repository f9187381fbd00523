/*
 * Base for paged search adapters: it holds a trimmed query, the total count the server reports,
 * and a subject that republishes each total to subscribers. Reading the last item through getItem
 * calls loadMore, which subclasses override to fetch the next page.
 */
package com.syvavia.search.adapter;

import android.text.TextUtils;

import com.google.common.base.Strings;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * {@link RVRendererAdapter} for searchable adapter. This adapter will keep track of the current
 * query and the total number of items matching.
 *
 * Once all items are loaded, loadMore() should return immediate.
 *
 */
public abstract class SearchRendererAdapter<ITEM> extends RVRendererAdapter<ITEM> {

    private final String query;
    private final boolean emptyQuery;

    /**
     * Starts at Integer.MAX_VALUE so a check like currentSize < totalMatching passes before any
     * total is known.
     */
    private int totalMatching = Integer.MAX_VALUE;
    /**
     * PublishSubject replays nothing, so subscribers see only totals set after they subscribe.
     */
    private PublishSubject<Integer> totalMatchingSubject = PublishSubject.create();

    protected SearchRendererAdapter(RendererBuilder<ITEM> rendererBuilder, AdapteeCollection<ITEM> collection,
                                    String queryString) {
        super(rendererBuilder, collection);
        // Null becomes empty and surrounding whitespace is trimmed, so a query of only spaces
        // counts as empty.
        this.query = Strings.nullToEmpty(queryString).trim();
        this.emptyQuery = TextUtils.isEmpty(query);
    }

    public String getQuery() {
        return query;
    }

    public boolean isEmptyQuery() {
        return emptyQuery;
    }

    protected int getTotalMatching() {
        return totalMatching;
    }

    protected void setTotalMatching(int mTotalItems) {
        this.totalMatching = mTotalItems;
        totalMatchingSubject.onNext(mTotalItems);
    }

    public Observable<Integer> totalMatching() {
        return totalMatchingSubject;
    }

    @Override
    public ITEM getItem(int position) {
        if (shouldLoadMoreItem(position)) {
            loadMore();
        }
        return super.getItem(position);
    }

    /**
     * With 20 items, getItemCount is 20 and only position 19 triggers a load; reading it again
     * before the reply arrives triggers another load, which the subclass skip check then drops.
     */
    protected boolean shouldLoadMoreItem(int position) {
        final int lastPosition = getItemCount() - 1;
        return position == lastPosition;
    }

    protected void loadMore() {
        // default implementation does nothing. subclass can override
    }
}
