/*
 * Base for paged search RPCs whose subclass supplies only the method name and page size. The
 * constructor fixes the query, the skip offset, the page size as limit, and the start of the page
 * holding skip; these feed both the cache key and the request options. loadDataFromNetwork sends
 * [query, {skip, limit}] over RxJsonStream, blocks for one reply, and lets transformResult turn it
 * into RESULT with Gson.
 */
package com.syvavia.search.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

abstract public class SearchRequest<RESULT> extends BaseSpiceRequest<RESULT> implements Cacheable
{
    private final String query;
    private final int skip;
    private final int limit;
    private final int pivot;

    protected SearchRequest(final Class<RESULT> resultType, final String query, final int skip)
    {
        super(resultType);
        this.query = query;
        this.skip = skip;

        // getPageSize runs on the subclass before the subclass constructor does, so it must not
        // read subclass fields; a size of zero makes the next line throw ArithmeticException.
        limit = getPageSize();
        // Rounds skip down to a page boundary: skip 37 with limit 25 gives 25, and skip 0 gives 0.
        pivot = (skip / limit) * limit;
    }

    protected abstract int getPageSize();

    @Override public String getCacheKey()
    {
        // Skips inside one page share a key, so skip 30 and skip 37 for the same query both give
        // range 25_49; the class name keeps request types apart.
        return String.format("%s_%s_range_%s_%s",
                getClass().getName(), query, pivot, pivot + limit - 1);
    }

    @Override public long getCacheDurationInMillis()
    {
        return DurationInMillis.ONE_SECOND;
    }

    @Override public boolean isAcceptingDirtyCache()
    {
        return true;
    }

    @Override
    public final RESULT loadDataFromNetwork() throws Exception
    {
        JSONObject options = new JSONObject();
        try
        {
            options.put("skip", skip);
            options.put("limit", limit);
        }
        catch (Exception e)
        {
            Timber.e(e, String.valueOf(e.getMessage()));
            throw e;
        }

        Timber.i("%s: %s %s", getClass().getSimpleName(), query, options);
        // single() throws unless the stream emits exactly one item, so an empty or repeated reply
        // fails the request.
        return RxJsonStream.get().rpc(getMethod(), new Object[]{query, options})
                .compose(applyResultTransformer())
                .toBlocking().single();
    }

    protected abstract String getMethod();

    private Observable.Transformer<RxRpcCallback.Result, RESULT> applyResultTransformer()
    {
        return new Observable.Transformer<RxRpcCallback.Result, RESULT>()
        {
            @Override public Observable<RESULT> call(final Observable<RxRpcCallback.Result> results)
            {
                return transformResult(results);
            }
        };
    }

    protected Observable<RESULT> transformResult(final Observable<RxRpcCallback.Result> rpcResult)
    {
        return rpcResult
                .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
                .map(new Func1<JSONObject, RESULT>()
                {
                    @Override public RESULT call(final JSONObject jsonObject)
                    {
                        return new Gson().fromJson(jsonObject.toString(), getResultType());
                    }
                });
    }
}
