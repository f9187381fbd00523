/*
 * Fetches the unread task count from the server as an Integer, without touching Realm.
 */
package com.syvavia.task.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;

public class TaskUnreadCountRequest extends BaseSpiceRequest<Integer> implements Cacheable {

    public static TaskUnreadCountRequest create(){
        return new TaskUnreadCountRequest();
    }

    /**
     * Private, so instances come only from create().
     */
    private TaskUnreadCountRequest() {
        super(Integer.class);
    }

    @Override
    public String getCacheKey() {
        // A fixed key, so every instance shares one cache entry.
        return "task.getUnreadCount";
    }

    @Override
    public long getCacheDurationInMillis() {
        // Unlike the other task requests, a cached count stays fresh for one second, and an
        // expired cached count is still accepted.
        return DurationInMillis.ONE_SECOND;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return true;
    }

    @Override
    public Integer loadDataFromNetwork() throws Exception {
        return RxJsonStream.get().rpc("v1/task.getUnReadCount")
                .map(ModelFilters.RESULT_1_TO_INTEGER)
                .toBlocking().first();
    }
}
