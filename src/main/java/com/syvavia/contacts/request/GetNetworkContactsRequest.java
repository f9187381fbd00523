/*
 * Fetches one page of network contacts over JSON RPC, writes it into Realm inside a transaction,
 * and returns the cache key as its result. The requested skip is rounded down to the start of its
 * page. Any offsets within the same page therefore share one cache key, one RPC range and one
 * Realm write position.
 */
package com.syvavia.contacts.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.contacts.model.Contacts;
import com.syvavia.eko.Utils.RealmUtil;

import io.realm.Realm;

import org.json.JSONArray;

import timber.log.Timber;

public class GetNetworkContactsRequest extends BaseSpiceRequest<String> implements Cacheable {

    private final int total;
    private final int skip;
    private final int limit = Contacts.PAGE_SIZE;
    private final int pivot;

    protected GetNetworkContactsRequest(int skip, int total) {
        super(String.class);
        this.skip = skip;
        this.total = total;

        // Integer division rounds skip down to a page boundary; for example, if PAGE_SIZE were 20,
        // a skip of 45 would give a pivot of 40.
        pivot = (skip / limit) * limit;
    }

    @Override
    public String getCacheKey() {
        // The key names the inclusive page range; for example, pivot 40 and limit 20 give a key
        // ending in _range_40_59.
        int endSkip = pivot + limit - 1;
        return String.format("%s_range_%s_%s", getClass().getName(), pivot, endSkip);
    }

    @Override
    public long getCacheDurationInMillis() {
        // Cached results expire after one second and dirty ones are refused, so asking for the
        // same page again shortly afterwards goes back to the network.
        return DurationInMillis.ONE_SECOND;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String log = String.format("%s: priority: %s pivot: %s skip: %s limit: %s", getCacheKey(), getPriority(), pivot, skip, limit);
        Timber.i(log);
        // toBlocking().first() waits for the RPC on the request's worker thread and throws if the
        // stream errors or completes empty.
        final JSONArray contacts = RxJsonStream.get()
                .rpc("v1/user.getNetworkContacts", new Object[] { pivot, limit })
                .map(ModelFilters.RESULT_1_TO_JSONARRAY)
                .toBlocking().first();

        RealmUtil.BetterTransaction trx = new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // pivot, not the raw skip, is passed, so the write lines up with the page that was
                // actually fetched.
                Contacts.createOrUpdate(realm, contacts, pivot);
            }
        };

        RealmUtil.executeTransaction(RealmLogger.getConfig(), trx);

        // The contacts themselves live in Realm; the result only names the page range that was
        // stored.
        return getCacheKey();
    }

    public static GetNetworkContactsRequest create(int skip, int total) {
        return new GetNetworkContactsRequest(skip, total);
    }

}
