/*
 * Pages network contact search results into a renderer list. Like the chat and message search
 * adapters, it fetches with skip equal to the current size and keeps a reply only if query text
 * and skip still match before appending. Unlike them, an empty query fills the list with three
 * Contacts.PROXY items and never fetches or publishes a total.
 */
package com.syvavia.search.adapter;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.contacts.model.Contact;
import com.syvavia.contacts.model.Contacts;
import com.syvavia.search.model.SearchNetworkContactsResult;
import com.syvavia.search.model.SearchQuery;
import com.syvavia.search.request.SearchNetworkContactsRequest;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.ListAdapteeCollection;
import com.pedrogomez.renderers.RendererBuilder;

import timber.log.Timber;

public class ContactSearchRendererAdapter extends SearchRendererAdapter<Contact> {

    private final SpiceManager manager;
    private final BaseObserver<SearchNetworkContactsResult> observer = new BaseObserver<SearchNetworkContactsResult>() {
        @Override
        public void onNext(SearchNetworkContactsResult result) {
            final AdapteeCollection<Contact> collection = getCollection();
            final SearchQuery search = result.getSearch();
            // Drops replies whose query text differs from this adapter's trimmed query.
            if (!Objects.equal(getQuery(), search.getText())) {
                final String err = String.format("query mismatch: search: %s return %s",
                        getQuery(), search.getText());
                Timber.e(new Exception(err), err);
                return;
            }
            final int currentSize = collection.size();
            // Stale replies are dropped: with 10 items held, a reply for skip 0 is ignored rather
            // than appended a second time.
            if (!Objects.equal(currentSize, search.getSkip())) {
                final String err = String.format("current collection size mismatch: currentSize: %s skip %s",
                        currentSize, search.getSkip());
                Timber.e(new Exception(err), err);
                return;
            }
            setTotalMatching(result.getTotalMatching());
            collection.addAll(result.getData());
            notifyDataSetChanged();
        }
    };

    public ContactSearchRendererAdapter(SpiceManager manager, RendererBuilder<Contact> rb) {
        // The no-query form passes an empty string, which takes the placeholder branch.
        this(manager, rb, "");
    }

    public ContactSearchRendererAdapter(SpiceManager manager, RendererBuilder<Contact> rb, String query) {
        super(rb, new ListAdapteeCollection<Contact>(), query);
        this.manager = manager;
        // With an empty query, totalMatching keeps its initial value, but loadMore still never
        // requests because it checks the query first.
        if (isEmptyQuery()) {
            // placeholder items used when there is no query
            final AdapteeCollection<Contact> collection = getCollection();
            collection.add(Contacts.PROXY);
            collection.add(Contacts.PROXY);
            collection.add(Contacts.PROXY);
        } else {
            loadMore();
        }
    }

    @Override
    protected void loadMore() {
        final int currentSize = getCollection().size();
        // There is no empty-query branch here, so totalMatching is never set to zero for a blank
        // query.
        if (!isEmptyQuery() && currentSize < getTotalMatching()) {
            RoboSpice.with(manager)
                    .execute(SearchNetworkContactsRequest.create(getQuery(), currentSize))
                    .first()
                    .subscribe(observer);
        }
    }
}
