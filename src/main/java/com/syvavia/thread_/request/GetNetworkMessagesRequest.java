/*
 * Queries one page of messages in a thread from the server over the RPC stream. The caller gives a
 * half-open index range, from inclusive to exclusive, which becomes skip and limit options.
 * Results are cached for one second per thread and range, which absorbs bursts of identical
 * requests.
 */
package com.syvavia.thread_.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.request.BaseSpiceRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class GetNetworkMessagesRequest extends BaseSpiceRequest<RxRpcCallback.Result> implements Cacheable {

    private final String tid;
    private final long from;
    private final long to;

    public GetNetworkMessagesRequest(String tid, long from, long to) {
        super(RxRpcCallback.Result.class);

        this.tid = tid;
        this.from = from;
        this.to = to;
    }

    @Override
    public String getCacheKey() {
        // For example tid "abc", from 0 and to 20 produce the key "tid_abc_from_0_to_20", so each
        // thread and range gets its own cache entry.
        return String.format("tid_%s_from_%s_to_%s", tid, from, to);
    }

    @Override
    public long getCacheDurationInMillis() {
        return DurationInMillis.ONE_SECOND;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public RxRpcCallback.Result loadDataFromNetwork() throws Exception {
        final long skip = from;
        // For example from 20 and to 50 give skip 20 and limit 30; the value is not checked, so to
        // less than from yields a negative limit.
        final long limit = to - from;

        JSONObject query = new JSONObject(new HashMap<String, Object>() {
            {
                put("tid", tid);
            }
        });

        JSONObject options = new JSONObject(new HashMap<String, Object>() {
            {
                put("skip", skip);
                put("limit", limit);
                // Messages are ordered by the lastActivity field, with sort value 1.
                put("sort", new JSONObject(new HashMap<String, Object>() {
                    {
                        put("lastActivity", 1);
                    }
                }));
            }
        });

        return RxJsonStream.get().rpc("message.query", query, options).toBlocking().first();
    }

    public static GetNetworkMessagesRequest create(String tid, long from, long to) {
        // Negative starts are clamped to 0, so create("abc", -5, 10) builds a request with skip 0
        // and limit 10.
        return new GetNetworkMessagesRequest(tid, from > 0 ? from : 0, to);
    }
}
