/*
 * Pages chat search results into a renderer list for one fixed query. Construction triggers the
 * first fetch, and later fetches come from the base class when the last item is read. Each request
 * asks the server to skip the items already held. The observer keeps a reply only if its query
 * text and skip still match the adapter's query and current size; it then records the total and
 * appends the data.
 */
package com.syvavia.search.adapter;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.search.model.SearchMessageData;
import com.syvavia.search.model.SearchMessageResult;
import com.syvavia.search.model.SearchQuery;
import com.syvavia.search.request.SearchChatRequest;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.ListAdapteeCollection;
import com.pedrogomez.renderers.RendererBuilder;

import timber.log.Timber;

public class ChatSearchRendererAdapter extends SearchRendererAdapter<SearchMessageData> {

	private final SpiceManager manager;
	private final BaseObserver<SearchMessageResult> observer = new BaseObserver<SearchMessageResult>() {
		@Override
		public void onNext(SearchMessageResult result) {
			final AdapteeCollection<SearchMessageData> collection = getCollection();
			final SearchQuery search = result.getSearch();
			// A reply for different query text is logged and dropped.
			if (!Objects.equal(getQuery(), search.getText())) {
				final String err = String.format("query mismatch: search: %s return %s",
						getQuery(), search.getText());
				Timber.e(new Exception(err), err);
				return;
			}
			final int currentSize = collection.size();
			// Two requests sent at size 20 both carry skip 20; the first appends and size becomes
			// 40, so the second is dropped rather than duplicated.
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

	public ChatSearchRendererAdapter(SpiceManager manager, RendererBuilder<SearchMessageData> rb, String query) {
		super(rb, new ListAdapteeCollection<SearchMessageData>(), query);
		this.manager = manager;
		loadMore();
	}

	@Override
	protected void loadMore() {
		final int currentSize = getCollection().size();
		// totalMatching starts at Integer.MAX_VALUE, so the first call requests whenever the query
		// is non-empty; first() takes a single emission.
		if (!isEmptyQuery() && currentSize < getTotalMatching()) {
			RoboSpice.with(manager)
					.execute(SearchChatRequest.create(getQuery(), currentSize))
					.first()
					.subscribe(observer);
		} else if (isEmptyQuery()) {
			// An empty query never fetches; publishing zero lets totalMatching subscribers show no
			// results.
			setTotalMatching(0);
		}
	}
}
