/*
 * Tells the server that a thread has been read up to a given message by calling the
 * "thread.markRead" RPC with the thread id and message id. The server's reply is converted to a
 * JSON object and waited for, and the request then returns its own cache key.
 */
package com.syvavia.thread_.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;

import org.json.JSONObject;

public class MarkAsReadRequest extends BaseSpiceRequest<String> implements Cacheable {

    private final String tid;
    private final String mid;

    public MarkAsReadRequest(String tid, String mid) {
        super(String.class);
        this.tid = tid;
        this.mid = mid;
    }

    @Override
    public String getCacheKey() {
        // The key is the plain concatenation of the two ids; tid "t1" and mid "m9" give "t1m9".
        return tid + mid;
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
    public String loadDataFromNetwork() throws Exception {
        // Blocking on first() makes the request finish only after the server has replied, and a
        // failed RPC propagates as an exception.
        JSONObject object = RxJsonStream
                .get()
                    .rpc("thread.markRead", tid, mid)
                    .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
                .toBlocking()
                .first();

        return getCacheKey();
    }

    public static MarkAsReadRequest create(String tid, String mid) {
        return new MarkAsReadRequest(tid, mid);
    }

}
